/*
 * A row view for one bet in a bookie's open-bets list. It inflates its layout into itself and
 * fills the labels from an OpenBetsChild. It then uses the bet's status string to choose which
 * area is visible: the accept and decline buttons, a status badge, or a won/lost check area.
 * Tapping accept or decline posts a request through WebServiceManager. When the response validates
 * as OK, the reload listener receives the item's positions and whether the bet was accepted.
 * Callers use the four-argument constructor, then setOnReloadAdapterItem and addViewItems.
 */
package com.renbevia.bookie.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnReloadAdapterItem;
import com.renbevia.bookie.R;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.OpenBetsChild;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.ImageUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class BookieBetsBadIcon extends RelativeLayout {
	/**
	 * These strings are matched against getBetStatus() in addViewItems; any other value leaves
	 * every visibility as the layout inflated it.
	 */
	private static final String ACCEPTED = "accepted";
	private static final String DENIED = "denied";
	private static final String RETURNED = "returned";
	private static final String PENDING = "pending";
	private static final String LOSE = "lose";
	private static final String WIN = "win";
	private Context context;
	private OnReloadAdapterItem onReloadAdapterItem;
	private OpenBetsChild openBetsChild;
	/**
	 * Both positions are passed back unchanged to reloadItem so the owner can locate the row; this
	 * view never interprets them.
	 */
	private int itemPosition;
	private int adapterItemPosition;
	private TextView profileName;
	private TextView eventName;
	private TextView profileAmount;
	private RoundedImageView avatar;
	private TextView statusViewText;
	private RelativeLayout acceptedLayout;
	private CircleImageView accept;
	private CircleImageView decline;
	private RelativeLayout statusViewLayout;
	private LinearLayout checkLayout;
	private ImageView checkLayoutImage;
	private TextView checkLayoutText;

	/**
	 * Stores the bet and its positions and inflates at once, so every child view exists before
	 * addViewItems runs.
	 */
	public BookieBetsBadIcon(Context context, OpenBetsChild openBetsChild, int itemPosition, int adapterItemPosition) {
		super(context);
		this.context = context;
		this.openBetsChild = openBetsChild;
		this.itemPosition = itemPosition;
		this.adapterItemPosition = adapterItemPosition;
		init();
	}

	/**
	 * Does not call init, so the child views, the bet and both positions are left unset.
	 */
	public BookieBetsBadIcon(Context context) {
		super(context);
	}

	public void init() {
		// With attachToRoot true the layout becomes a child of this RelativeLayout and inflate
		// returns this view, so the lookups below search this view's own children.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.bookie_bets_item, this, true);
		profileName = view.findViewById(R.id.profile_name);
		eventName = view.findViewById(R.id.event_name);
		profileAmount = view.findViewById(R.id.profile_amount);

		statusViewText = view.findViewById(R.id.status_view_text);
		acceptedLayout = view.findViewById(R.id.accept_layout);
		checkLayout = view.findViewById(R.id.check_layout);
		statusViewLayout = view.findViewById(R.id.with_status_view);

		checkLayoutImage = view.findViewById(R.id.check_layout_image);
		checkLayoutText = view.findViewById(R.id.check_layout_text);
		accept = view.findViewById(R.id.accept);
		decline = view.findViewById(R.id.decline);
		avatar = view.findViewById(R.id.avatar);

		accept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				acceptBet();
			}
		});
		decline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				denyBet();
			}
		});

	}


	/**
	 * Call this after construction; it sets the name, event, avatar and amount, then switches the
	 * three status areas. A Java switch on a String uses equals, so a null status throws
	 * NullPointerException.
	 */
	public void addViewItems() {
		profileName.setText(openBetsChild.getUserName());
		eventName.setText(openBetsChild.getEventName());
		avatar.setImageResource(ImageUtils.getUserAvatar(context, openBetsChild.getImageName()));
		profileAmount.setText(openBetsChild.getAmount());

		switch (openBetsChild.getBetStatus()) {
			case ACCEPTED:
				// Accepted and denied bets share the badge layout and differ only in background,
				// text and colour.
				acceptedLayout.setVisibility(GONE);
				statusViewLayout.setVisibility(VISIBLE);
				checkLayout.setVisibility(View.GONE);
				statusViewLayout.setBackgroundResource(R.drawable.bookie_accept_border);
				statusViewText.setText(getResources().getString(R.string.accepted));
				statusViewText.setTextColor(ContextCompat.getColor(context, R.color.bookie_amount_color));
				break;
			case DENIED:
				acceptedLayout.setVisibility(GONE);
				statusViewLayout.setVisibility(VISIBLE);
				statusViewLayout.setBackgroundResource(R.drawable.bookie_decline_border);
				checkLayout.setVisibility(View.GONE);
				statusViewText.setText(getResources().getString(R.string.declined));
				statusViewText.setTextColor(ContextCompat.getColor(context, R.color.red));
				break;
			case PENDING:
				acceptedLayout.setVisibility(VISIBLE);
				statusViewLayout.setVisibility(GONE);
				checkLayout.setVisibility(View.GONE);
				break;
			// Returned bets hide all three areas, leaving only name, event, avatar and amount
			// visible.
			case RETURNED:
				acceptedLayout.setVisibility(GONE);
				statusViewLayout.setVisibility(GONE);
				checkLayout.setVisibility(View.GONE);
				break;
			case LOSE:
				// Lost and won bets share the check area and differ only in icon and text.
				acceptedLayout.setVisibility(GONE);
				statusViewLayout.setVisibility(GONE);
				checkLayout.setVisibility(View.VISIBLE);
				checkLayoutImage.setImageResource(R.drawable.ic_bookie_adapter_remove);
				checkLayoutText.setText(getResources().getString(R.string.lost));
				break;
			case WIN:
				acceptedLayout.setVisibility(GONE);
				statusViewLayout.setVisibility(GONE);
				checkLayout.setVisibility(View.VISIBLE);
				checkLayoutImage.setImageResource(R.drawable.ic_bookie_adapter_check);
				checkLayoutText.setText(getResources().getString(R.string.won));
				break;
		}
	}

	/**
	 * Builds the request body from the bet id and posts it; the outcome is handled only in the
	 * callback below, not by this method.
	 */
	private void acceptBet() {
		StringEntity stringEntity = CallModels.acceptBetObject(openBetsChild.getBetId());
		WebServiceManager.getAcceptGames(context, stringEntity, new BookieResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				// The JSON body is mapped to a status code. Only OK and DEFAULT are acted on; any
				// other code does nothing here.
				int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(context, response);

				if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
					System.out.println("deny bet : " + response);
					// Passing true reports an acceptance. onReloadAdapterItem must be set before a
					// tap, or this throws NullPointerException.
					onReloadAdapterItem.reloadItem(itemPosition, true, adapterItemPosition);
				} else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
					// The message and title are read from ResponseCodeValidator's static state,
					// which the validate call just above fills in.
					DialogUtils.showErrorDialog(context, ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
				}

			}
		});
	}


	/**
	 * Mirrors acceptBet with the deny request and passes false to reloadItem, so the owner can
	 * tell the two outcomes apart.
	 */
	private void denyBet() {
		StringEntity stringEntity = CallModels.denyBetObject(openBetsChild.getBetId());
		WebServiceManager.getDenyGame(context, stringEntity, new BookieResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(context, response);

				if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
					System.out.println("deny bet : " + response);
					onReloadAdapterItem.reloadItem(itemPosition, false, adapterItemPosition);
				} else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
					DialogUtils.showErrorDialog(context, ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
				}

			}
		});
	}

	public void setOnReloadAdapterItem(OnReloadAdapterItem onReloadAdapterItem) {
		this.onReloadAdapterItem = onReloadAdapterItem;
	}

}
