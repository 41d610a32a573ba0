/*
 * Holds the fixed strings the SDK compares against: flow item option keys, button styles and
 * actions, step and item types, social login providers, chat action types and a few app settings.
 * All are properties on the companion object, read as Consts.NAME, and only IS_RELEASE is a var.
 */
package io.eldadex.flowsdk.utilities

class Consts {
    companion object {
        //Item option parameters
        val FLOW_ITEM_TITLE: String = "title"
        val FLOW_ITEM_DESCRIPTION: String = "description"
        /**
         * FLOW_ITEM_FILE_NAME and ITEM_OPTION_FILE both hold "file", so either name matches the
         * same key.
         */
        val FLOW_ITEM_FILE_NAME: String = "file"
        val ITEM_OPTION_FILE: String = "file"
        val ITEM_SELECTED_CONTACTS: String = "selected_contacts"
        val FLOW_ITEM_ERROR_MESSAGE: String = "error_message"

        val FLOW_BUTTON_STYLE_PRIMARY: String = "primary"
        val FLOW_BUTTON_STYLE_SECONDARY: String = "secondary"
        val FLOW_BUTTON_STYLE_CTA: String = "cta"
        val FLOW_BUTTON_STYLE_DESTRUCTIVE: String = "destructive"

        val FLOW_BUTTON_ACTION_CONTINUE: String = "continue"
        /**
         * The stored value is "finish", although the name says END.
         */
        val FLOW_BUTTON_ACTION_END: String = "finish"
        val FLOW_BUTTON_ACTION_CLOSE: String = "close"
        val FLOW_STEP_TYPE_STACK: String = "stack"
        val FLOW_STEP_TYPE_FORM: String = "form"

        val FLOW_STACK_ITEM_TYPE_TEXT: String = "text"
        val FLOW_STACK_ITEM_TYPE_IMAGE: String = "image"
        val FLOW_STACK_ITEM_TYPE_SIGN: String = "sign"
        val FLOW_STACK_ITEM_TYPE_PROFILE: String = "profile"
        val FLOW_STACK_ITEM_TYPE_DOCUMENT: String = "document"
        val FLOW_STACK_ITEM_TYPE_ATTACHMENT: String = "attachment"
        val FLOW_STACK_ITEM_TYPE_MULTISIGN: String = "multisign"
        val FLOW_STACK_ITEM_TYPE_INTERNAL_CONTACT: String = "contact"
        val FLOW_STACK_ITEM_TYPE_ADDRESS_BOOK: String = "addressbook"
        val FLOW_STACK_ITEM_TYPE_POSITION: String = "position"

        /**
         * Form item types carry an "input_" prefix, except the file upload type, which is just
         * "upload".
         */
        val FLOW_FORM_ITEM_TYPE_TEXT: String = "input_text"
        val FLOW_FORM_ITEM_TYPE_DYNAMIC_TEXT: String = "input_dynamic"
        val FLOW_FORM_ITEM_TYPE_NUMBER: String = "input_number"
        val FLOW_FORM_ITEM_TYPE_DATE: String = "input_date"
        val FLOW_FORM_ITEM_TYPE_OPTION: String = "input_option"
        val FLOW_FORM_ITEM_TYPE_CHECKBOX: String = "input_checkbox"
        val FLOW_FORM_ITEM_TYPE_FILEUPLOAD: String = "upload"
        val FLOW_DYNAMIC_ITEM_RELOAD_VIEW: String = "action_text"

        val FLOW_ITEM_SOCIAL_LOGIN: String = "social_login"
        val FLOW_SOCIAL_LOGIN_LINKEDIN: String = "linkedin"
        val FLOW_SOCIAL_LOGIN_FACEBOOK: String = "facebook"
        val FLOW_SOCIAL_LOGIN_INSTAGRAM: String = "instagram"

        val FLOW_ITEM_OPTION_TYPE: String = "type"
        val FLOW_ITEM_OPTION_DEPENDS_ON: String = "depends_on"
        /**
         * "input_options" differs from FLOW_FORM_ITEM_TYPE_OPTION's "input_option" only by the
         * trailing s.
         */
        val FLOW_FORM_ITEM_DYNAMIC_TYPE_OPTION: String = "input_options"

        /**
         * Ends in its own slash, so text appended after it needs no separator.
         */
        val API_FOLDER: String = "v9/"
        val APP_FOLDER = "Future"
        /**
         * The only var here, so it can be changed at runtime; it starts as true.
         */
        var IS_RELEASE = true

        val EDITTEXT_OPTION_BEHAVIOR_TEXTAREA: String = "textarea"
        val OPTION_BEHAVIOR: String = "behavior"

        val CHAT_ACTION_TYPE_URL: String = "url"
        val CHAT_ACTION_TYPE_SHARE: String = "share"
        val CHAT_ACTION_TYPE_COPY: String = "copy_to_clipboard"

        val CONTENT_HUB_PARAMETER_NAME: String = "contentHubPageId"
    }
}
