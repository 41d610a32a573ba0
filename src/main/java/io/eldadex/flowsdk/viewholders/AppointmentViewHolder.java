/*
 * Renders an appointment message. The base class first records the activity and message and
 * handles the selection fade, then Utils formats the appointment value twice, into
 * appointmentMessage and appointmentHourMessage, and the body fills appointmentPlace.
 */
package io.eldadex.flowsdk.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.eldadex.flowsdk.models.entities.Message;
import io.eldadex.flowsdk.utils.Utils;

public class AppointmentViewHolder extends BaseViewHolder {
    public AppointmentViewHolder(View view) {
        super(view);

    }

    @Override
    public void renderMessage(Message mess, AppCompatActivity activity, boolean isSelected) {
        super.renderMessage(mess, activity, isSelected);
        appointmentMessage.setText(Utils.parseAppointmentTimestamp(activity, mess.getAppointment()));
        appointmentHourMessage.setText(Utils.parseTimestampForTime(activity, mess.getAppointment()));
        appointmentPlace.setText(mess.getBody());
    }
}
