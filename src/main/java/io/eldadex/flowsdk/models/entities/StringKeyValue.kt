/*
 * Plain pair of strings, both empty by default, with no JSON or Realm mapping.
 */
package io.eldadex.flowsdk.models.entities

open class StringKeyValue {
    var key: String = ""
    var value: String = ""
}
