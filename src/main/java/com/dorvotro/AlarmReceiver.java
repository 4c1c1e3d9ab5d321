package com.dorvotro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Glue class: connects the alarm broadcast to the AlarmAlert
 * activity.  Passes through the note ID.
*/
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 means the broadcast carried no note ID, and then nothing is started.
        int NoteID=intent.getIntExtra(AppState.editNoteIdKey,-1);
        if(-1!=NoteID){    
            RemindOperator.getInstance(context).refreshAlarm(context, NoteID);
            Intent  iAlarmAlert=new Intent(context,AlarmAlert.class);
            iAlarmAlert.putExtra(AppState.editNoteIdKey,NoteID);
            // A receiver has no activity task, so a new task is required.
            iAlarmAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(iAlarmAlert);
            }
    }

}
