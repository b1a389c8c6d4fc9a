/*
 * Entry point a screen calls to start the fifteenNoAnswer step for one doctor IM id.
 */
package com.seldafen.fifteennoanswer;

public interface FifteenNoAnswerPresenter {
    void fifteenNoAnswer(String doctorIMId);
}
