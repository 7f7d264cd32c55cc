/*
 * Builds a Google web search URL from the form inflated in onCreateView and opens it through an
 * ACTION_VIEW intent. onCreateView fills six spinners from string-array resources and wires three
 * controls: the two search controls call doSearch only when the main text box is non-empty, and
 * the reset button calls resetSelections. doSearch relies on generateSearchQuery, which reads
 * every widget at click time and maps each spinner position into a parallel *_values array. No
 * fields hold state; the listeners reach the widgets through the inflated view they capture.
 */
package com.tellabex.googleadvancedsearch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

public class OneFragment extends Fragment {


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The layout is inflated with attachToRoot false because the fragment system adds the returned
     * view to the container itself. Both animations are loaded once here and shared by the
     * listeners below, so each click replays the same Animation object.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_one, container, false);
        final Animation animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
        final Animation animAlpha = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
        // Each display array filled here must line up, entry by entry, with the *_values array
        // that generateSearchQuery indexes by the selected position, or a selection past the end
        // of the values array throws ArrayIndexOutOfBoundsException.
        populateSpinner(view, R.id.last_updated_spinner, R.array.last_updated);
        populateSpinner(view, R.id.rights_spinner, R.array.image_rights);
        populateSpinner(view, R.id.terms_in, R.array.terms_appearing);
        populateSpinner(view, R.id.language, R.array.language);
        populateSpinner(view, R.id.region, R.array.region);
        populateSpinner(view, R.id.file_type, R.array.file_types_text);
        final Button searchButton = (Button) view.findViewById(R.id.search_main);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.startAnimation(animAlpha);
                EditText searchObject = (EditText) view.findViewById(R.id.search_box);
                // length() counts characters in the box, so a single space passes this check while
                // an empty box only shows the toast and builds no URL.
                if (searchObject.length() > 0) {
                    doSearch(view);
                } else {
                    Toast.makeText(getActivity(), "Please enter search query", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same guard and search path as the main button; only the animation differs.
        final ImageView smallSearchButton = (ImageView) view.findViewById(R.id.search_small);
        smallSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.startAnimation(animScale);
                EditText searchObject = (EditText) view.findViewById(R.id.search_box);
                if (searchObject.length() > 0) {
                    doSearch(view);
                } else {
                    Toast.makeText(getActivity(), "Please enter search query", Toast.LENGTH_SHORT).show();
                }
            }
        });
        final Button resetButton = (Button) view.findViewById(R.id.search_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.startAnimation(animAlpha);
                // The view passed in is the whole inflated form, so reset can find every input by
                // id.
                resetSelections(view);
            }
        });
        return view;
    }


    /**
     * startActivity throws ActivityNotFoundException when no installed app can handle the
     * ACTION_VIEW intent for this URI.
     */
    private void doSearch(final View view) {
        String query = generateSearchQuery(view);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(query));
        startActivity(intent);
    }

    /**
     * The text parts of the query become one encoded q value, while the spinner-derived parameters
     * are appended as raw strings. The method has no side effects on the widgets, so calling it
     * repeatedly with the same selections gives the same URL.
     */
    public String generateSearchQuery(final View view) {
        String googleURL = "https://www.google.pl/search?&q=";
        String advancedParameters = "";

        EditText searchObject = (EditText) view.findViewById(R.id.search_box);
        String searchQuery = searchObject.getText().toString();
        CheckBox exactlyThisQuery = (CheckBox) view.findViewById(R.id.exactly_this_query);
        boolean addQuotes = exactlyThisQuery.isChecked();
        // With the box holding cats and dogs and the box ticked, searchQuery becomes "cats and
        // dogs" with the quotes included, and any exclusions and site are added after the closing
        // quote.
        if (addQuotes) {
            searchQuery = "\"" + searchQuery + "\"";
        }
        EditText searchExclude = (EditText) view.findViewById(R.id.search_box_exclude);
        String excludeText = searchExclude.getText().toString();
        // Splitting on a single space turns "red blue" into ["red", "blue"], giving " -red -blue".
        // The length check stops an empty box from adding a lone " -" for the one empty element
        // that split returns.
        String[] wordsList = excludeText.split(" ");
        if (excludeText.length() > 0) {
            for (final String word : wordsList) {
                searchQuery = searchQuery + " -" + word;
            }
        }
        Spinner usageRightsSpinner = (Spinner) view.findViewById(R.id.rights_spinner);
        // The position is used directly as the index into the values array, so the first entry
        // (position 0) is the one restoreed by resetSelections.
        int usageRightsId = usageRightsSpinner.getSelectedItemPosition();
        String[] rights_values = getResources().getStringArray(R.array.image_rights_values);
        advancedParameters = advancedParameters + rights_values[usageRightsId];
        // A comma follows a filter only when its position is non-zero. For example, rights at
        // position 2 with entry X and last updated at position 0 with an empty entry give "X,",
        // which the block below trims to &tbs=X.
        if (usageRightsId != 0) {
            advancedParameters = advancedParameters + ',';
        }
        Spinner updatedTimeSpinner = (Spinner) view.findViewById(R.id.last_updated_spinner);
        int updatedId = updatedTimeSpinner.getSelectedItemPosition();
        String[] updated_values = getResources().getStringArray(R.array.last_updated_values);
        advancedParameters = advancedParameters + updated_values[updatedId];
        if (updatedId != 0) {
            advancedParameters = advancedParameters + ',';
        }
        // Drop the trailing separator and turn the collected filters into the tbs parameter
        if (advancedParameters.length() > 0) {
            if (advancedParameters.charAt(advancedParameters.length() - 1) == ',') {
                advancedParameters = advancedParameters.substring(0, advancedParameters.length() - 1);
            }
            advancedParameters = "&tbs=" + advancedParameters;
        }
        Spinner termsIn =  (Spinner) view.findViewById(R.id.terms_in);
        int termsInId = termsIn.getSelectedItemPosition();
        String termsInValue = "";
        String[] terms_values = getResources().getStringArray(R.array.terms_appearing_values);
        // This value is placed first inside q, ahead of the quoted query text, exclusions and
        // site.
        termsInValue = termsInValue + terms_values[termsInId];
        Spinner languageSpinner = (Spinner) view.findViewById(R.id.language);
        int languageId = languageSpinner.getSelectedItemPosition();
        String language = "&lr=";
        String[] language_values = getResources().getStringArray(R.array.language_values);
        // Unlike the query text, the language and region values are concatenated without encoding,
        // so their array entries must already be valid URL text. These two parameters are always
        // present, even when position 0 is selected.
        language = language + language_values[languageId];

        Spinner countrySpinner = (Spinner) view.findViewById(R.id.region);
        int countrySpinnerId = countrySpinner.getSelectedItemPosition();
        String region = "&cr=country";
        String[] region_values = getResources().getStringArray(R.array.region_values);
        region = region + region_values[countrySpinnerId];

        EditText siteSearch = (EditText) view.findViewById(R.id.search_site);
        String siteText = siteSearch.getText().toString();
        if (siteText.length() > 0) {
            searchQuery = searchQuery + " site:" + siteText;
        }
        CheckBox safeSearchCheckBox = (CheckBox) view.findViewById(R.id.safe_search);
        boolean safeSearchChecked = safeSearchCheckBox.isChecked();
        String safeSearch = "";
        if (safeSearchChecked) {
            safeSearch = "&safe=active";
        }
        EditText fromNumber = (EditText) view.findViewById(R.id.from_number);
        EditText toNumber = (EditText) view.findViewById(R.id.to_number);
        String numbersSearch = "";
        // Either bound alone is enough: from 10 and an empty to box give " 10..", and both filled
        // give " 10..20".
        if (fromNumber.length() > 0 || toNumber.length() > 0) {
            numbersSearch = " " + fromNumber.getText().toString() + ".." + toNumber.getText().toString() ;
        }
        Spinner fileTypesSpinner = (Spinner) view.findViewById(R.id.file_type);
        int fileTypesId = fileTypesSpinner.getSelectedItemPosition();
        String extension = "";
        String[] extension_values = getResources().getStringArray(R.array.file_types_text_values);
        extension = extension + extension_values[fileTypesId];
        // Order: terms prefix, query text with quotes, exclusions and site, file type, number
        // range, all encoded as the q value, then safe, lr, cr and tbs.
        String query = googleURL + Uri.encode(termsInValue + searchQuery + extension + numbersSearch) + safeSearch + language + region + advancedParameters;
        return query;



    }

    /**
     * Returns every input to its default: text boxes emptied, checkboxes cleared and each spinner
     * set to position 0, the entry generateSearchQuery treats as adding no comma.
     */
    public void resetSelections(final View view) {
        EditText searchObject = (EditText) view.findViewById(R.id.search_box);
        CheckBox exactlyThisQuery = (CheckBox) view.findViewById(R.id.exactly_this_query);
        EditText searchExclude = (EditText) view.findViewById(R.id.search_box_exclude);
        CheckBox safeSearch = (CheckBox) view.findViewById(R.id.safe_search);
        EditText siteSearch = (EditText) view.findViewById(R.id.search_site);
        EditText fromNumber = (EditText) view.findViewById(R.id.from_number);
        EditText toNumber = (EditText) view.findViewById(R.id.to_number);
        Spinner fileTypeSpinner = (Spinner) view.findViewById(R.id.file_type);
        Spinner lastUpdatedSpinner = (Spinner) view.findViewById(R.id.last_updated_spinner);
        Spinner termsInSpinner = (Spinner) view.findViewById(R.id.terms_in);
        Spinner usageRightsSpinner = (Spinner) view.findViewById(R.id.rights_spinner);
        Spinner languageSpinner = (Spinner) view.findViewById(R.id.language);
        Spinner regionSpinner = (Spinner) view.findViewById(R.id.region);
        searchObject.setText("");
        exactlyThisQuery.setChecked(false);
        searchExclude.setText("");
        safeSearch.setChecked(false);
        siteSearch.setText("");
        fromNumber.setText("");
        toNumber.setText("");
        fileTypeSpinner.setSelection(0);
        lastUpdatedSpinner.setSelection(0);
        termsInSpinner.setSelection(0);
        usageRightsSpinner.setSelection(0);
        languageSpinner.setSelection(0);
        regionSpinner.setSelection(0);

        Toast.makeText(getActivity(), "All selections cleared", Toast.LENGTH_SHORT).show();
    }

    /**
     * createFromResource loads the string array through getActivity(), so this must run while the
     * fragment is attached, as it is during onCreateView.
     */
    private void populateSpinner(final View view, int spinnerID, int displayArray) {
        Spinner spinner = (Spinner) view.findViewById(spinnerID);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), displayArray, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

}
