/*
 * Wraps a list of FacebookPage objects under the property data, which starts empty.
 */
package io.eldadex.flowsdk.models.entities.social.facebook

import java.io.Serializable

class FacebookPages : Serializable{
    var data: ArrayList<FacebookPage> = ArrayList()
}
