// Stand-in for Facebook's Graph API methods.
package com.facebook;

/**
 * Only GET in this stub; Facebook also has POST and DELETE.
 */
public enum HttpMethod {
    GET
}
