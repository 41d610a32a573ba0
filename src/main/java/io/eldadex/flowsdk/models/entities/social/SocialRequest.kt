/*
 * Serializable request values: a user token, a page id, album ids and two Int settings that
 * default to zero.
 */
package io.eldadex.flowsdk.models.entities.social

import java.io.Serializable

class SocialRequest : Serializable{
    var user_token: String = ""
    var page_id: String = ""
    var autoImport: Int = 0
    var albums: ArrayList<String> = ArrayList()
    var call_to_action: Int = 0
}
