/*
 * Presenter that joins a view to the no-answer interactor. fifteenNoAnswer passes itself in as the
 * listener, and its two callbacks hand success, with the result and doctor id, or the error
 * message straight to the view.
 */
package com.seldafen.fifteennoanswer;

import android.content.Context;

/**
 * 15分钟未回复详情界面
 *
 */
public class FifteenNoAnswerPresenterImpl implements FifteenNoAnswerPresenter,
        OnFifteenNoAnswerFinishedListener {
    
    private FifteenNoAnswerView actionView;
    private FifteenNoAnswerInteractor actionInteractor;
    
    public FifteenNoAnswerPresenterImpl(FifteenNoAnswerView view, Context context) {
        actionView = view;
        // Each presenter builds its own interactor from the context it is given.
        actionInteractor = new FifteenNoAnswerInteractorImpl(context);
    }
    
    @Override
    public void onFifteenNoAnswerStatusDataSuccess(String result, String doctorIMId) {
        actionView.fifteenNoAnswerEnd(result, doctorIMId);
    }
    
    @Override
    public void onFifteenNoAnswerStatusFailure(String exception) {
        actionView.setHttpException(exception);
    }
    
    @Override
    public void fifteenNoAnswer(String doctorIMId) {
        // Passing this as the listener sends both outcomes back through the callbacks above.
        actionInteractor.fifteenNoAnswer(doctorIMId, this);
    }
    
}
