// Stand-in for AgentWeb 4.x's DefaultWebClient: only its OpenOtherPageWays, how a link to another
// app is opened.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
