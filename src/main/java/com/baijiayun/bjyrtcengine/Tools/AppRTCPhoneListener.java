/*
 * Turns Android call-state callbacks into a three-value enum and passes them to the single
 * listener given at construction. onCallStateChanged maps idle, ringing and off-hook to hang-up,
 * ring and connect. Service-state changes only go to the superclass.
 */
package com.baijiayun.bjyrtcengine.Tools;

import android.content.Context;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

public class AppRTCPhoneListener extends android.telephony.PhoneStateListener {
    public interface PhoneStateListener{
        void onPhoneStateChanged(PHONESTATE state);
    }
    /**
     * The listener is not null-checked, and every call-state change invokes it, so it must be
     * non-null.
     */
    public AppRTCPhoneListener(Context context,PhoneStateListener listener){
        mContext=context;
            phonestateListener=listener;
        }
    private Context mContext;
    private PhoneStateListener phonestateListener;
    public enum PHONESTATE
    {
        PHONE_STATE_HANGUP,
        PHONE_STATE_RING,
        PHONE_STATE_CONNECT
    };
    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:  //空闲
                phonestateListener.onPhoneStateChanged(PHONESTATE.PHONE_STATE_HANGUP);
                break;
            case TelephonyManager.CALL_STATE_RINGING://响铃
                phonestateListener.onPhoneStateChanged(PHONESTATE.PHONE_STATE_RING);
               break;
            // Off-hook means a call is dialing, active or on hold, so both outgoing and answered
            // calls are reported as connect.
            case TelephonyManager.CALL_STATE_OFFHOOK: //摘机
                phonestateListener.onPhoneStateChanged(PHONESTATE.PHONE_STATE_CONNECT);
                break;
        }

    }
}
