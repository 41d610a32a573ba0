/*
 * String constants for the action types used in the commands package. Compare incoming type
 * strings with equals, not ==, since strings built at runtime are not the same objects as these
 * literals. Every value is lower-case with underscores.
 */
package io.eldadex.flowsdk.commands;

public class CommandType {
    // Action type constants.
    public static final String REFERRAL         = "referral";
    public static final String LINK             = "link";
    public static final String DOCUMENT         = "document";
    public static final String FLOW             = "flow";
    public static final String POOL             = "pool";
    public static final String CALLBACK         = "callback";
    public static final String OPEN_URL         = "open_url";
    public static final String OPEN_URL_IN_APP  = "open_url_in_app";
    public static final String LINK_IN_APP      = "link_in_app";
    public static final String OPEN_DOCUMENT    = "open_document";
    public static final String OPEN_CONTENT_HUB = "open_content_hub";

}
