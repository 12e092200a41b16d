/*
 * Shows one page of an intro sequence whose background color and page index come from the fragment
 * arguments. onCreate requires both arguments. onViewCreated fills a bulleted description from a
 * string array chosen by page, then wires buttons that post IntroActionEvent objects on the
 * default EventBus, leaving navigation to subscribers. Page 0 hides the main action button, and
 * its secondary button asks for the next page. Page 1 offers a settings action and a done button.
 * Any other page value gets only the background color and the layout's defaults.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.events.IntroActionEvent;

import org.greenrobot.eventbus.EventBus;

public class IntroFragment extends RiderFragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String BACKGROUND_COLOR = "backgroundColor";

    private static final String PAGE = "page";
    // Data for this fragment.
    private int mPage;
    private int mBackgroundColor;

    /**
     * backgroundColor is a color int passed straight to setBackgroundColor, not a resource id.
     */
    public static IntroFragment newInstance(int backgroundColor, int page) {
        IntroFragment fragment = new IntroFragment();

        Bundle args = new Bundle();
        args.putInt(BACKGROUND_COLOR, backgroundColor);
        args.putInt(PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key throws at once instead of defaulting to 0, which would read as page 0 or
        // as a fully transparent color.
        if (!getArguments().containsKey(BACKGROUND_COLOR)) {
            throw new RuntimeException("Fragment must contain a \"" + BACKGROUND_COLOR + "\" argument!");
        }
        mBackgroundColor = getArguments().getInt(BACKGROUND_COLOR);

        if (!getArguments().containsKey(PAGE)) {
            throw new RuntimeException("Fragment must contain a \"" + PAGE + "\" argument!");
        }
        mPage = getArguments().getInt(PAGE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int layoutId = mPage;
        View result = getActivity().getLayoutInflater().inflate(R.layout.fragment_intro, container, false);

        // Tags the root view with the page index, boxed as an Integer.
        result.setTag(mPage);
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.frame_intro_main).setBackgroundColor(mBackgroundColor);

        // Collects the bullet lines. Each entry becomes a bullet, a space and a newline, so
        // entries "a" and "b" give "• a\n• b\n", with a trailing newline.
        final StringBuffer text = new StringBuffer();

        final TextView titleTextView = (TextView) view.findViewById(R.id.tv_intro_title);
        final TextView descriptionLabelTextView = (TextView) view.findViewById(R.id.tv_intro_description_label);
        final TextView descriptionTextView = (TextView) view.findViewById(R.id.tv_intro_description_text);

        final Button actionButton = (Button) view.findViewById(R.id.bt_intro_action);
        final Button secondaryButton = (Button) view.findViewById(R.id.bt_intro_action_secondary);
        // Pages other than 0 and 1 match no case and keep the layout's default texts and buttons.
        switch (mPage) {
            case 0: {


                for (String txt : getResources().getStringArray(R.array.intro_xiaomi_app_autostart)) {
                    text.append("\u2022 " + txt + "\n");
                }
                descriptionTextView.setText(text);

                // On the first page only the secondary button is shown for the user to act on.
                actionButton.setVisibility(View.GONE);

                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntroActionEvent actionEvent = new IntroActionEvent();
                        actionEvent.setActionType("intro_event_next");
                        EventBus.getDefault().post(actionEvent);
                    }
                });

                break;
            }
            case 1: {
                for (String txt : getResources().getStringArray(R.array.intro_xiaomi_app_background_activity)) {
                    text.append("\u2022 " + txt + "\n");
                }
                descriptionTextView.setText(text);
                // On this page the secondary button's text is changed to the done label.
                secondaryButton.setText(getString(R.string.intro_done));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntroActionEvent actionEvent = new IntroActionEvent();
                        // The action type string is the only thing that tells these events apart,
                        // so it must match what subscribers check.
                        actionEvent.setActionType("intro_event_settings_power");
                        EventBus.getDefault().post(actionEvent);
                    }
                });

                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntroActionEvent actionEvent = new IntroActionEvent();
                        actionEvent.setActionType("intro_event_done");
                        EventBus.getDefault().post(actionEvent);
                    }
                });
                break;
            }


        }


    }
}
