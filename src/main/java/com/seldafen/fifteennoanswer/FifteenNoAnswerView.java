/*
 * Receives the fifteenNoAnswer outcome: the result text together with the doctor IM id it belongs
 * to, or an error message.
 */
package com.seldafen.fifteennoanswer;

public interface FifteenNoAnswerView {
    void fifteenNoAnswerEnd(String result, String doctorIMId);

    void setHttpException(String exception);
}
