/*
 * Reply holding the list of banners. Each banner carries an id, name, image url, an index string
 * and a jump url.
 */
package com.calnevel.dayudoctor.entity.resBody;

import java.io.Serializable;
import java.util.List;

public class GetBannersResBody implements Serializable{
    public List<BannerObj> banners;

    /**
     * Inner non-static class, so each BannerObj belongs to an enclosing GetBannersResBody
     * instance.
     */
    public class BannerObj implements Serializable{
        public String id;
        public String name;
        public String url;
        public String bannerIndex;
        public String jumpUrl;
    }
}
