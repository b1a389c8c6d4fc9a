/*
 * Callback for the fifteenNoAnswer work: success carries the result and its doctor IM id, and
 * failure carries an exception message.
 */
package com.seldafen.fifteennoanswer;

public interface OnFifteenNoAnswerFinishedListener {
    void onFifteenNoAnswerStatusDataSuccess(String result, String doctorIMId);

    void onFifteenNoAnswerStatusFailure(String exception);
}
