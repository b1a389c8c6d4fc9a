/*
 * Loads the user's cards through the interactor and shows them in a list. Each row offers set
 * default, refresh and delete, and each of these calls, like the first load, ends in showCards or
 * showError, so the server's answer replaces the rows. A refresh event either supplies a new list
 * or triggers a reload. A from_type extra turns taps into a selection sent back by event, and
 * from_type addpatienttype also opens the add screen at once.
 */
package com.health.patient.mycardlist.newversion;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.bean.RegistrationCardModel;
import com.evtario.patientbase.event.RefreshRegistrationCardEvent;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.evtario.patientbase.util.BasePatientUtil;
import com.health.patient.registrationcard.OnDeleteRegistrationCardListener;
import com.health.patient.registrationcard.OnGetRegistrationCardListener;
import com.health.patient.registrationcard.RegistrationCardInteractor;
import com.health.patient.registrationcard.newversion.OnRefreshRegistrationCardListener;
import com.health.patient.registrationcard.newversion.RegistrationCardInteractorImpl;
import com.health.patient.registrationcard.setdefault.OnSetDefaultRegistrationCardListener;
import com.norvilia.first.R;
import com.seldafen.app.MyBaseAdapter;
import com.seldafen.util.ToastUtil;
import com.seldavio.utils.JSonUtils;

import java.util.ArrayList;

/**
 * The user's visiting cards: set default, refresh, delete, add. Opened with a from_type (the bill
 * query, or a web page with its callback) a tapped card goes back as SelectVisitCardEvent.
 */
public class RegistrationCardListActivity extends PatientBaseActivity implements OnGetRegistrationCardListener,
        OnDeleteRegistrationCardListener, OnSetDefaultRegistrationCardListener, OnRefreshRegistrationCardListener {

    /**
     * The interactor answers this activity, which implements all four listener interfaces.
     */
    private RegistrationCardInteractor mInteractor;
    private CardAdapter mAdapter;
    /**
     * Both values come from the starting intent and either may be null; a null from_type means
     * tapping a row does nothing.
     */
    private String mFromType;
    private String mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_card_list);
        decodeSystemTitle(R.string.title_registration_card_list, backClickListener);
        mFromType = getIntent().getStringExtra("from_type");
        mCallback = getIntent().getStringExtra("callback");
        mInteractor = new RegistrationCardInteractorImpl(this);
        mAdapter = new CardAdapter();
        ListView listView = (ListView) findViewById(R.id.card_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any non-null from_type, including addpatienttype, makes a tap return the card
                // and close the screen.
                if (mFromType != null) {
                    postEventBus(new SelectVisitCardEvent(mCallback, mAdapter.getItem(position)));
                    finish();
                }
            }
        });
        findViewById(R.id.card_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityBase(AddRegistrationCardActivity.class, null);
            }
        });
        // The add screen opens over this one while the card list still loads beneath it.
        if ("addpatienttype".equals(mFromType)) {
            startActivityBase(AddRegistrationCardActivity.class, null);
        }
        loadCards();
    }

    private void loadCards() {
        // The loading view shown here is dismissed in showCards or showError when the interactor
        // answers.
        showLoadingView();
        mInteractor.getRegistrationCardArray(this);
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof RefreshRegistrationCardEvent) {
            // A list in the event is shown as it is without a request, while a null list asks the
            // server again.
            if (((RefreshRegistrationCardEvent) event).mCardList != null) {
                mAdapter.setCards(((RefreshRegistrationCardEvent) event).mCardList);
            } else {
                loadCards();
            }
        }
        // The base class still receives every event, including the refresh events handled above.
        super.onEventMainThread(event);
    }

    /** Every card call answers with the user's cards. */
    private void showCards(String result) {
        dismissLoadingView();
        JSONObject body = JSONObject.parseObject(result);
        // A nonzero code leaves the current rows unchanged.
        if (body.getIntValue("code") != 0) {
            checkCommonError(body.getIntValue("code"), body.getString("codeDesc"));
            return;
        }
        JSONObject data = body.getJSONObject("data");
        // A missing data object, an unparsable model or a null card array all leave the list as it
        // was, while an empty array clears it.
        RegistrationCardModel model = data == null ? null
                : JSonUtils.parseObjectWithoutException(data.toJSONString(), RegistrationCardModel.class);
        if (model != null && model.getCard_array() != null) {
            mAdapter.setCards(model.getCard_array());
        }
    }

    private void showError(String error) {
        dismissLoadingView();
        ToastUtil.getInstance(mContext).promptServerError(error);
    }

    /**
     * All four success callbacks lead to showCards and all four failures lead to showError, so
     * every action ends by dismissing the loading view.
     */
    @Override
    public void onGetRegistrationCardSuccess(String msg) {
        showCards(msg);
    }

    @Override
    public void onGetRegistrationCardFailure(String error) {
        showError(error);
    }

    @Override
    public void onDeleteRegistrationCardSuccess(String msg) {
        showCards(msg);
    }

    @Override
    public void onDeleteRegistrationCardFailure(String error) {
        showError(error);
    }

    @Override
    public void onSetDefaultRegistrationCardSuccess(String msg) {
        showCards(msg);
    }

    @Override
    public void onSetDefaultRegistrationCardFailure(String error) {
        showError(error);
    }

    @Override
    public void onRefreshRegistrationCardSuccess(String msg) {
        showCards(msg);
    }

    @Override
    public void onRefreshRegistrationCardFailure(String error) {
        showError(error);
    }

    /**
     * Rows for the cards; setCards uses the given list itself rather than a copy, unlike
     * AppointmentAdapter.
     */
    private class CardAdapter extends MyBaseAdapter<RegistrationCard> {

        CardAdapter() {
            super(RegistrationCardListActivity.this);
        }

        void setCards(ArrayList<RegistrationCard> cards) {
            mList = cards;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no view is recycled, and all listeners are set again on
            // each call, so a recycled row acts on its current card.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_registration_card, parent, false);
            }
            final RegistrationCard card = getItem(position);
            String info = BasePatientUtil.getRegistrationCardInfoStr(card);
            // The card number line is added only when the number is non-empty; for example, a card
            // without a number shows only the info text.
            if (card.getCard_no() != null && card.getCard_no().length() > 0) {
                info += "\n" + getString(R.string.card_list_card_no, card.getCard_no());
            }
            ((TextView) convertView.findViewById(R.id.card_info)).setText(info);
            // An is_default of 1 shows the default badge and hides the set-default button, and any
            // other value does the reverse; the badge uses INVISIBLE so its space stays, while the
            // button uses GONE.
            convertView.findViewById(R.id.card_default).setVisibility(card.getIs_default() == 1 ? View.VISIBLE : View.INVISIBLE);
            View setDefault = convertView.findViewById(R.id.card_set_default);
            setDefault.setVisibility(card.getIs_default() == 1 ? View.GONE : View.VISIBLE);
            setDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingView();
                    // Set default sends the card id, while refresh and delete below send the ID
                    // card number.
                    mInteractor.setDefaultRegistrationCard(card.getCard_id(), RegistrationCardListActivity.this);
                }
            });
            convertView.findViewById(R.id.card_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingView();
                    mInteractor.refreshRegistrationCard(card.getId_card(), RegistrationCardListActivity.this);
                }
            });
            convertView.findViewById(R.id.card_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingView();
                    // Its answer, like the others, carries the card list that replaces the rows.
                    mInteractor.deleteRegistrationCard(card.getId_card(), RegistrationCardListActivity.this);
                }
            });
            return convertView;
        }
    }
}
