package com.galvonor.finediner.Model.Utilities;

/**
 * Common interface class, to handle all common operations
 *
 */
public interface Common {

    /**
     * Implemented by whatever waits for an SMS code. onOTPReceived is handed the received message
     * text.
     */
    interface OTPListener {
        /**
         * Callback method to return received SMS.
         *
         * @param message: Received sms message.
         */
        void onOTPReceived(String message);

    }
}
