package com.seldafen.fifteennoanswer;

public interface OnFifteenNoAnswerFinishedListener {
    void onFifteenNoAnswerStatusDatSuccess(String result, String doctorIMId);

    void onFifteenNoAnswerStatusFailure(String exception);
}
