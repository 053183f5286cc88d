/*
 * Reply wrapping one version detail: version, name, description, size, and two string flags,
 * needUpdate and canShowUpdate.
 */
package com.calnevel.dayudoctor.entity.resBody;

import java.io.Serializable;

public class GetNewVersionResBody implements Serializable {
    public VersionDetail detail;

    /**
     * Inner non-static class that does not itself implement Serializable, unlike its enclosing
     * type.
     */
    public class VersionDetail {
        public String version;
        public String needUpdate;
        public String name;
        public String detail;
        public String size;
        public String canShowUpdate;
    }
}
