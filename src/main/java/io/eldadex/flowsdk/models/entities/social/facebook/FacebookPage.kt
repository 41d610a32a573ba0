/*
 * Serializable name and id pair for one page, both defaulting to empty strings.
 */
package io.eldadex.flowsdk.models.entities.social.facebook

import java.io.Serializable

class FacebookPage : Serializable{
    var name: String = ""
    var id: String = ""
}
