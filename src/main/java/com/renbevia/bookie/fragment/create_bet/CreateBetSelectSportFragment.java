/*
 * Walks the user through describing a new game for a chosen sport, and can also create a custom
 * sport first. When created, the fragment requests the existing sport list, which is later used to
 * reject duplicate custom sport names. The view setup builds the input fields, team rows, privacy
 * switch and date and time pickers, and these write into shared fields (calendar, dateInMillis,
 * secretKey). Pressing Next runs createGame, which checks the inputs in a fixed order. If the
 * sport id is -1 it first goes through createSport, which calls createGame again. A successful
 * game call stores createdGame and pushes the markets fragment.
 */
package com.renbevia.bookie.fragment.create_bet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renbevia.bookie.Interfaces.OnSecurityDialogClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.CreateBetActivity;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.GameItem;
import com.renbevia.bookie.models.SportItem;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.GradientManager;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.views.CreateBetPasswordDialog;
import com.renbevia.bookie.views.NewTeamView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the Next button, the "when" field and the add-team button, and as
 * the callback target of the password dialog.
 */
public class CreateBetSelectSportFragment extends Fragment implements View.OnClickListener, OnSecurityDialogClickListener {
    private static final String EXTRA_TRANSITION_NAME = "transition_name";
    private static final String EXTRA_CUSTOM_GAME = "custom_game";
    private static final String EXTRA_SPORT_ITEM = "sport_item";

    private Shader shader;
    private GradientManager mGradientManager;
    private View rootView;

    /**
     * Filled by the getSportsCategoryList response. It stays null until that arrives, so a
     * duplicate check run earlier finds no match.
     */
    private List<SportItem> sportsCategoryList;


    /**
     * Null until the first successful game call. After that its id is sent with each later Next
     * press, so the same game is updated rather than a second one created.
     */
    private GameItem createdGame;
    private SportItem sportItem;
    private boolean teamNamesAdded;
    private boolean isCustomGame;
    /**
     * -1 means no date and time has been picked yet. Otherwise it holds epoch seconds, because
     * updateLabel divides the milliseconds by 1000.
     */
    private long dateInMillis = -1;
    /**
     * Null means a public game. It is set by onSetClick and cleared again when the privacy switch
     * is turned off.
     */
    private String secretKey = null;


    private EditText whenEditText, whereEditText, categoryNameEditText, etActivityName;
    private Button nextButton;

    private TextInputLayout whereInputLayout;
    private TextInputLayout whenInputLayout;


    private CreateBetPasswordDialog createBetPasswordDialog;
    private SwitchCompat securitySwitch;
    private TextView addTeam;
    private TextView categoryName;
    private LinearLayout addTeamLayout;


    private int mWidth;
    private int mHeight;
    /**
     * A new instance is created each time the date picker opens. The date listener and then the
     * time listener write their fields into it.
     */
    private Calendar calendar;
    private DatePickerDialog.OnDateSetListener date;

    /**
     * Guards onDateSet so that a second call in the same picker session does not open another time
     * picker. createDatePicker resets it to true.
     */
    private boolean setTimeOnce = true;

    /**
     * The sport is also assigned directly to the new instance, but onCreateView reads it back from
     * the arguments anyway.
     */
    public static CreateBetSelectSportFragment newInstance(SportItem sportItem, String transitionName, boolean isCustomGame) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TRANSITION_NAME, transitionName);
        args.putBoolean(EXTRA_CUSTOM_GAME, isCustomGame);
        CreateBetSelectSportFragment fragment = new CreateBetSelectSportFragment();
        // sportItem travels in the arguments too, so a fragment that the system builds again has it.
        args.putSerializable(EXTRA_SPORT_ITEM, sportItem);
        fragment.sportItem = sportItem;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_bet_select_sport, container, false);
        // Must run before init, because init reads sportItem for the name hint and the team count.
        sportItem = (SportItem) getArguments().getSerializable(EXTRA_SPORT_ITEM);
        init();
        initToolbar();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because onCreate runs before onCreateView, so init already knows which
        // sport-name field to show.
        isCustomGame = getArguments().getBoolean(EXTRA_CUSTOM_GAME, false);

        // The enter transition waits until onViewCreated has given the image its transition name
        // and drawable, then resumes it.
        postponeEnterTransition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedElementEnterTransition(TransitionInflater.from(getContext())
                    .inflateTransition(android.R.transition.move));
        }
        // Runs once per fragment creation, shows the activity loader, and fills sportsCategoryList
        // asynchronously.
        getSportsCategoryList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String transitionName = getArguments().getString(EXTRA_TRANSITION_NAME);
        ImageView imageView = view.findViewById(R.id.sport_image);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            imageView.setTransitionName(transitionName);
        // The drawable comes from getSportImages, which builds a resource name from the sport's
        // image name.
        imageView.setImageResource(getSportImages(sportItem.getImageName()));
        startPostponedEnterTransition();
        categoryName.setText(sportItem.getSportName());
    }


    /**
     * Looks up the views, wires the listeners and creates the initial team rows. It depends on
     * rootView and sportItem already being set.
     */
    private void init() {
        etActivityName = rootView.findViewById(R.id.activity_name);
        whenEditText = rootView.findViewById(R.id.when_edit_text);
        whereEditText = rootView.findViewById(R.id.where_edit_text);
        whereInputLayout = rootView.findViewById(R.id.where_input_layout);

        whenInputLayout = rootView.findViewById(R.id.when_input_layout);
        whereInputLayout = rootView.findViewById(R.id.where_input_layout);

        addTeamLayout = rootView.findViewById(R.id.add_team_layout);
        addTeam = rootView.findViewById(R.id.add_team);

        categoryName = rootView.findViewById(R.id.category_name);
        categoryNameEditText = rootView.findViewById(R.id.category_name_edit_text);

        // A custom game gets an editable name field, hinted with the sport's current name. A
        // regular game shows the fixed name label instead.
        if (isCustomGame) {
            categoryNameEditText.setVisibility(View.VISIBLE);
            categoryNameEditText.setHint(sportItem.getSportName());
            categoryName.setVisibility(View.GONE);
        } else {
            categoryNameEditText.setVisibility(View.GONE);
            categoryName.setVisibility(View.VISIBLE);
        }
        nextButton = rootView.findViewById(R.id.next_button);
        securitySwitch = rootView.findViewById(R.id.private_switch);

        createBetPasswordDialog = CreateBetPasswordDialog.newInstance();
        createBetPasswordDialog.setOnSecurityDialogClickListener(this);
        whenEditText.setOnClickListener(this);
        addTeam.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        etActivityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // A sport with a team count of 0 still gets one row. For a count of 2, the loop calls
        // addNewTeam(false) and then addNewTeam(true), so only the first row has no delete option.
        int teamCount = sportItem.getTeamCount() == 0 ? 1 : sportItem.getTeamCount();

        for (int i = 0; i < teamCount; i++)
            addNewTeam(i != 0);

        securitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on opens the password dialog; switching off makes the game public.
                if (isChecked)
                    createBetPasswordDialog.show(getFragmentManager(), "dialog");
                else
                    secretKey = null;
            }
        });
        // Together with the watcher on whenEditText below, typing in either field puts a single
        // space into the other one while it is empty. createGame trims the "where" text, so that
        // space is sent as an empty string.
        whereEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the "when" field at least as tall as the number of lines the "where" field
                // currently wraps to.
                whenEditText.setMinLines(whereEditText.getLineCount());
                if (whenEditText.getText().toString().length() == 0)
                    whenEditText.setText(" ");
            }
        });
        whenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (whereEditText.getText().toString().length() == 0)
                    whereEditText.setText(" ");
            }
        });

    }

    @Override
    public void onClick(View view) {
        // For Next, focus is moved to the root view and the keyboard is hidden before validation
        // runs.
        switch (view.getId()) {
            case R.id.next_button:
                if (getView() != null)
                    getView().requestFocus();
                UIUtil.hideKeyboard(getActivity());
                createGame();
                break;
            case R.id.when_edit_text:
                createDatePicker();
                break;
            case R.id.add_team:
                addNewTeam(true);
                break;
        }

    }

    /**
     * Opens a 24-hour time picker that starts at the current hour and minute. Choosing a time
     * writes the hour and minute into calendar, which already holds the picked date, then
     * refreshes the label.
     */
    private void timePickerDialog() {
        Calendar mCurrentTime = Calendar.getInstance();
        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mCurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                calendar.set(Calendar.MINUTE, selectedMinute);
                updateLabel();
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    /**
     * The row order in addTeamLayout is the order in which team names are sent to the server. The
     * delete button removes only its own row.
     */
    private void addNewTeam(boolean isDelete) {
        final NewTeamView newTeam = new NewTeamView(getActivity());
        newTeam.deleteTeamOrSport(isDelete);
        addTeamLayout.addView(newTeam);
        newTeam.findViewById(R.id.delete_sport_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTeamLayout.removeView(newTeam);
            }
        });
    }

    /**
     * Shows the picked moment as day/month/year hour:minute and stores it in seconds. For example,
     * 1,700,000,000,000 ms becomes 1,700,000,000. It also clears any error shown on the "when"
     * field.
     */
    private void updateLabel() {
        String dateFormat = "dd/MM/yyyy HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        sdf.setLenient(false);
        whenEditText.setText(sdf.format(calendar.getTime()));
        dateInMillis = calendar.getTimeInMillis() / 1000;
        if (whenInputLayout.isErrorEnabled())
            whenInputLayout.setError(null);
    }

    /**
     * Only builds the listener and stores it in date. It must run before the DatePickerDialog is
     * constructed, which is the order createDatePicker uses.
     */
    private void getCurrentDate() {
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                if (setTimeOnce) {
                    setTimeOnce = false;
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    timePickerDialog();
                }
            }
        };
    }

    /**
     * Resets the once-only guard, rebuilds the listener and takes a fresh calendar at the current
     * time. The picker's minimum date is set to that moment, so earlier days cannot be chosen.
     */
    private void createDatePicker() {
        setTimeOnce = true;
        getCurrentDate();
        calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(), date, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * The gradient is sized from the field's current width and height, so both are 0 if the field
     * has not been laid out yet.
     */
    private void setGradientToActivityName() {
        mWidth = etActivityName.getWidth();
        mHeight = etActivityName.getHeight();
        Point size = new Point(mWidth, mHeight);
        mGradientManager = new GradientManager(getActivity(), size);
        shader = mGradientManager.getLinearGradient();
        etActivityName.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        etActivityName.getPaint().setShader(shader);
    }

    /**
     * The toolbar's navigation button hides the keyboard before handing over to the activity's
     * back handling.
     */
    private void initToolbar() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtil.hideKeyboard(getActivity());
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Sends only the custom sport name and the number of team rows. On success it stores the
     * returned sportId on sportItem and calls createGame again, which then takes the game branch
     * because the id is no longer -1.
     */
    private void createSport() {
        String sportName = categoryNameEditText.getText().toString().trim();
        JSONArray addedTeam = new JSONArray();
        teamNamesAdded = true;
        for (int i = 0; i < addTeamLayout.getChildCount(); i++) {
            addedTeam.put(((NewTeamView) addTeamLayout.getChildAt(i)).getTeamText());
            if (((NewTeamView) addTeamLayout.getChildAt(i)).getTeamText().trim().length() < 0)
                teamNamesAdded = false;
        }
        if (teamNamesAdded) {
            if (sportName.length() == 0) {
                if (getView() != null)
                    Snackbar.make(getView(), getString(R.string.sport_name_error), Snackbar.LENGTH_SHORT).show();
            } else {
                showLoader();
                StringEntity entity = CallModels.createSportObject(sportName, addedTeam.length());
                WebServiceManager.createSport(getActivity(), entity, new BookieResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("Response  create Sport " + response);
                        endLoader();
                        // Only OK and DEFAULT codes are acted on in this callback. For DEFAULT,
                        // the validator's stored message and title are shown in a dialog.
                        int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                        if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                            sportItem.setId(response.optJSONObject("result").optInt("sportId"));
                            createGame();
                        } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                            DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * The checks run in order, and the first failure shows a snackbar, focuses the field concerned
     * and stops: a custom name that is empty or already taken, then an empty activity name, then a
     * blank team row, then no rows at all, then a missing date. With three rows where rows 0 and 2
     * are blank, teamFieldPos ends up at 2, so the last blank row gets focus.
     */
    private void createGame() {
        String activityNameText = etActivityName.getText().toString().trim();
        String sportName = categoryNameEditText.getText().toString().trim();
        String where = whereEditText.getText().toString().trim();
        JSONArray addedTeam = new JSONArray();
        teamNamesAdded = true;
        int teamFieldPos = 0;
        for (int i = 0; i < addTeamLayout.getChildCount(); i++) {
            addedTeam.put(((NewTeamView) addTeamLayout.getChildAt(i)).getTeamText());
            if (((NewTeamView) addTeamLayout.getChildAt(i)).getTeamText().trim().length() == 0) {
                teamNamesAdded = false;
                teamFieldPos = i;
            }
        }
        // getView may be null, which is why most snackbars check it first.
        View view = getView();
        if (isCustomGame) {
            if (sportName.length() == 0) {
                if (view != null)
                    Snackbar.make(view, getString(R.string.sport_name_error), Snackbar.LENGTH_SHORT).show();
                categoryNameEditText.requestFocus();
                return;
            } else if (checkAlreadyExistSportTypes(sportName)) {
                Snackbar.make(view, getString(R.string.sport_type_already_exist), Snackbar.LENGTH_SHORT).show();
                categoryNameEditText.requestFocus();
                return;
            }
        }

        if (activityNameText.length() == 0) {
            if (view != null)
                Snackbar.make(view, getString(R.string.activity_name_error), Snackbar.LENGTH_SHORT).show();
            etActivityName.requestFocus();
        } else if (!teamNamesAdded) {
            if (view != null)
                Snackbar.make(view, getString(R.string.team_player_error), Snackbar.LENGTH_SHORT).show();
            addTeamLayout.getChildAt(teamFieldPos).requestFocus();
        } else if (addedTeam.length() == 0) {
            if (view != null)
                Snackbar.make(view, getString(R.string.team_player_error), Snackbar.LENGTH_SHORT).show();
            addTeamLayout.getChildAt(teamFieldPos).requestFocus();
        } else if (dateInMillis == -1) {
            if (view != null)
                Snackbar.make(view, getString(R.string.date_error), Snackbar.LENGTH_SHORT).show();
            whereEditText.requestFocus();
        } else {
            // An id of -1 means the sport does not exist on the server yet, so it is created first
            // and this method runs again from its callback.
            if (sportItem.getId() == -1) {
                createSport();
            } else {
                // update the game if one was already created, otherwise create it
                showLoader();
                // A null game id asks the server to create the game. An existing id updates that
                // game with the current inputs.
                StringEntity entity = CallModels.createOrUpdateGame(createdGame == null ? null : createdGame.getId(), activityNameText, sportItem.getId(), dateInMillis, where, secretKey, addedTeam);
                WebServiceManager.createOrUpdateGame(getActivity(), entity, new BookieResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("Response  createOrUpdateGame " + response);
                        endLoader();
                        int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                        if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                            // The parsed game is kept so that returning and pressing Next again
                            // updates it. Both the game and the sport are handed to the markets
                            // step.
                            createdGame = JsonParser.parseGameItem(response);
                            ((CreateBetActivity) getActivity()).pushFragment(CreateBetSelectMarketsFragment.newInstance(sportItem, createdGame), true);
                        } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                            DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onSetClick(DialogFragment dialog, String secretKey) {
        dialog.dismiss();
        this.secretKey = secretKey;
        UIUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onCancelClick(Dialog dialog) {
        dialog.dismiss();
        securitySwitch.setChecked(false);
    }

    /**
     * Builds "sport_<name>_big" from the trimmed image name, or "sport_custom_big" when the name
     * is empty. For example, "tennis" looks up sport_tennis_big. getIdentifier returns 0 when no
     * such drawable exists.
     */
    private int getSportImages(String sportImageName) {
        int imageId = getResources().getIdentifier("sport_" + (sportImageName.isEmpty() ? ("custom" + "_big") : (sportImageName.trim() + "_big")), "drawable",
                getActivity().getPackageName());
        return imageId;
    }

    private void showLoader() {
        ((CreateBetActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        ((CreateBetActivity) getActivity()).endLoader();
    }

    /**
     * Shows the loader until the response arrives. On OK, it replaces sportsCategoryList with the
     * parsed list that checkAlreadyExistSportTypes reads.
     */
    private void getSportsCategoryList() {
        showLoader();
        StringEntity entity = CallModels.getGameCategoryObject(0, -1);
        WebServiceManager.getSportList(getActivity(), entity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("getSportList " + response);
                endLoader();
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    sportsCategoryList = JsonParser.parseGameCategoriesList(response);

                } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    /**
     * Compares names without regard to case, so "Chess" matches an existing "chess". It returns
     * false while the list has not loaded yet.
     */
    private boolean checkAlreadyExistSportTypes(String sportName) {
        if (sportsCategoryList != null) {
            for (SportItem item : sportsCategoryList) {
                if (sportName.equalsIgnoreCase(item.getSportName()))
                    return true;
            }

        }
        return false;
    }


}
