/*
 * Builds outgoing Message objects from the logged-in user and the current chat target held in
 * UsersManagement, and reconciles them with a copy already stored in Realm. The shorter
 * createMessage fills in sender, user or group recipient, timestamps, ids and attachment fields;
 * the longer overload calls it and then adds an attachment id and type. takeLocalCopyPlace removes
 * a stored message with the same temp_id and carries its nano_time over to the new one. encode
 * streams a file into an output stream as Base64.
 */
package io.eldadex.flowsdk.models;

import android.util.Base64;
import android.util.Base64OutputStream;

import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.models.entities.MessageActions;
import io.eldadex.flowsdk.utils.Utils;
import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MessageManagement {

    /**
     * getLoginUser() is dereferenced directly, so a logged-in user must exist; messageTargetType
     * must be non-null, and only "user" or "group" fill in a recipient, any other value leaving
     * all recipient fields as empty strings.
     */
    public static Message createMessage(String messageType, String messageTargetType,
                                        String messageBody, String lat,
                                        String lng, String photoFileId,
                                        String vocFileId, String videoFileId,
                                        String emoticonImage, String messageChatPlaceCover,
                                        String messageChatPlaceName, Long appointment,
                                        String topPoi, String bottomPoi, String appointmentType,
                                        RealmList<MessageActions> actions, String mimeType) {

        Message message = new Message();

        // Whole seconds since the epoch, reused for created, modified and the temp id.
        long time = System.currentTimeMillis() / 1000;

        String fromUserName = UsersManagement.getLoginUser().getName();
        String fromUserServerDbId = UsersManagement.getLoginUser().getServerDbId();

        String toUserName = "";
        String toUserServerDbId = "";
        // For "user" the target user from UsersManagement must be set, and for "group" the target
        // group, or the getter call throws NullPointerException.
        if (messageTargetType.equals("user")) {
            toUserName = UsersManagement.getToUser().getName();
            toUserServerDbId = UsersManagement.getToUser().getServerDbId();
        }

        String toGroupName = "";
        String toGroupId = "";
        if (messageTargetType.equals("group")) {
            toGroupName = UsersManagement.getToGroup().getName();
            toGroupId = UsersManagement.getToGroup().get_id();
        }

        // _id uses milliseconds with a t_ prefix while temp_id uses seconds with an a_ prefix; at
        // 1700000000123 ms they become t_1700000000123 and a_1700000000.
        message.set_id("t_" + System.currentTimeMillis());
        message.setType("message");
        message.setMessage_type(messageType);

        message.setMessage_target_type(messageTargetType);

        message.setBody(messageBody);

        message.setFrom_user_id(fromUserServerDbId);
        message.setFrom_user_name(fromUserName);

        message.setTo_user_id(toUserServerDbId);
        // Reading from the monotonic nanosecond clock; takeLocalCopyPlace later replaces it with
        // either a stored copy's value or a fresh reading.
        message.setNano_time(System.nanoTime());
        message.setTo_user_name(toUserName);

        message.setTo_group_id(toGroupId);
        message.setTo_group_name(toGroupName);

        // pending_socket starts true, and valid is stored as the text "true" rather than as a
        // boolean.
        message.setPending_socket(true);
        message.setTemp_id("a_" + time);
        message.setCreated(time);
        message.setModified(time);
        message.setValid(String.valueOf(true));

        // Null or empty coordinates become null; any other text goes through Double.valueOf, so
        // "12.5" becomes 12.5 while non-numeric text throws NumberFormatException.
        message.setLatitude(lat == null
                || lat.equals("") ? null : Double.valueOf(lat));

        message.setLongitude(lng == null
                || lng.equals("") ? null : Double.valueOf(lng));

        message.setPicture_file_id(photoFileId);
        message.setVoice_file_id(vocFileId);
        message.setVideo_file_id(videoFileId);

        message.setEmoticon_image_url(emoticonImage);

        // The chat-place cover value is written into the picture thumbnail field.
        message.setPicture_thumb_file_id(messageChatPlaceCover);

        message.setAppointment(appointment);
        message.setMessage_actions(actions);

        // For "file" messages the photoFileId argument also serves as the file id, with mimeType
        // as its MIME type; for other types mimeType is not stored.
        if(messageType.equals("file")){
            message.setFile_id(photoFileId);
            message.setFile_mime(mimeType);
        }

        return message;
    }

    /**
     * Wraps the given stream in a Base64OutputStream with DEFAULT flags, which break output into
     * lines, and copies the whole file through it; closing the wrapper writes the final Base64
     * padding and closes the caller's stream too. I/O failures are only printed, never rethrown.
     */
    public void encode(File inFile, OutputStream base64OutStream) {
        try {
            InputStream inStream = new FileInputStream(inFile);
            base64OutStream = new Base64OutputStream(base64OutStream, Base64.DEFAULT);
            Utils.copyStream(inStream, base64OutStream);
            inStream.close();
            base64OutStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the base message through the shorter overload, then stores topPoiId as the attachment
     * id and topPoiType as the attachment type.
     */
    public static Message createMessage(String stringMessageType,
                                        String stringMessageTargetType,
                                        String stringMessageBody,
                                        String stringMessageChatPlaceLat,
                                        String stringMessageChatPlaceLong,
                                        String stringMessagePhotoFileId,
                                        String stringMessageVocFileId,
                                        String stringMessageVideoFileId,
                                        String stringEmotionImage,
                                        String stringMessageChatPlaceCover,
                                        String stringMessageChatPlaceName,
                                        Long appointment, String topPoi,
                                        String bottomPoi,
                                        String appointmentType, RealmList<MessageActions> actions,
                                        String stringMessageMimeType, String topPoiType,
                                        String topPoiId) {
        Message message = createMessage(stringMessageType, stringMessageTargetType,
                stringMessageBody, stringMessageChatPlaceLat,
                stringMessageChatPlaceLong, stringMessagePhotoFileId,
                stringMessageVocFileId, stringMessageVideoFileId,
                stringEmotionImage, stringMessageChatPlaceCover,
                stringMessageChatPlaceName, appointment,
                topPoi, bottomPoi, appointmentType,
                actions, stringMessageMimeType);

        message.setAttachment_id(topPoiId);

        message.setAttachment_type(topPoiType);

        return message;
    }

    /**
     * Runs inside the caller's write transaction.
     */
    public static void takeLocalCopyPlace(Realm realm, Message message) {
        // With no temp_id there is nothing to match, so the message just gets a fresh nano_time.
        if (message.getTemp_id() != null && !message.getTemp_id().equals("")) {
            // Takes the first stored message with the same temp_id; copying its nano_time gives
            // the replacement the same nano_time value as the copy it replaces.
            Message messageToBeUpdated = realm.where(Message.class).equalTo("temp_id", message.getTemp_id()).findFirst();
            if (messageToBeUpdated != null) {
                message.setNano_time(messageToBeUpdated.getNano_time());
                // deleteFromRealm throws unless a write transaction is open, which is why this
                // method depends on the caller's transaction.
                messageToBeUpdated.deleteFromRealm();
            }else{
                message.setNano_time(System.nanoTime());
            }
        }else{
            message.setNano_time(System.nanoTime());
        }
    }

}
