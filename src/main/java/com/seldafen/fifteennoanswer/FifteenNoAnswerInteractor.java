/*
 * Runs the fifteenNoAnswer step for one doctor IM id and reports the result, or the failure, to
 * the listener it is given.
 */
package com.seldafen.fifteennoanswer;

public interface FifteenNoAnswerInteractor {
    void fifteenNoAnswer(String doctorIMId, OnFifteenNoAnswerFinishedListener listener);
}
