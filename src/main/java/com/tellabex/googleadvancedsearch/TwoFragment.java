/*
 * Builds a Google image search URL from the form inflated in onCreateView and opens it through an
 * ACTION_VIEW intent. onCreateView fills seven spinners from string-array resources; the two
 * search controls call doSearch only when the image query box is non-empty, and the reset button
 * calls resetSelections. generateSearchQuery reads every widget at click time, maps each spinner
 * position into a parallel *_values array, and joins six of them into one comma-separated tbs
 * value. No fields hold state; the listeners capture the inflated view and look up widgets through
 * it on each click.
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

public class TwoFragment extends Fragment {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Both animations are loaded once and shared by all three click listeners, so each click
        // replays the same Animation object.
        final Animation animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
        final Animation animAlpha = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
        final View view = inflater.inflate(R.layout.fragment_two, container, false);
        // Every display array here must have a values array at least as long, indexed by the same
        // position in generateSearchQuery, or a selection past its end throws
        // ArrayIndexOutOfBoundsException.
        populateSpinner(view, R.id.img_type_spinner, R.array.image_types);
        populateSpinner(view, R.id.img_file_type, R.array.img_file_types);
        populateSpinner(view, R.id.img_file_aspect_ratio, R.array.img_file_aspect_ratio);
        populateSpinner(view, R.id.img_rights_spinner, R.array.image_rights);
        populateSpinner(view, R.id.last_updated_spinner, R.array.last_updated);
        populateSpinner(view, R.id.img_color_spinner, R.array.image_color);
        populateSpinner(view, R.id.img_size_spinner, R.array.image_size);
        final Button searchButton = (Button) view.findViewById(R.id.image_search_main);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.startAnimation(animAlpha);
                EditText searchObject = (EditText) view.findViewById(R.id.search_box_image);
                // length() counts characters, so a single space passes and only an empty box is
                // refused with the toast.
                if (searchObject.length() > 0) {
                    doSearch(view);
                } else {
                    Toast.makeText(getActivity(), "Please enter search query", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Same guard and search path as the main button; only the animation differs.
        final ImageView smallSearchButton = (ImageView) view.findViewById(R.id.image_search_small);
        smallSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.startAnimation(animScale);
                EditText searchObject = (EditText) view.findViewById(R.id.search_box_image);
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
                // The captured view is the whole form, so reset can find every input by id.
                resetSelections(view);
            }
        });
        return view;
    }

    private void populateSpinner(final View view, int spinnerID, int displayArray) {
        Spinner spinner = (Spinner) view.findViewById(spinnerID);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), displayArray, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the ACTION_VIEW
     * intent for the parsed URI.
     */
    private void doSearch(View view) {
        String query = generateSearchQuery(view);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(query));
        startActivity(intent);
    }


    /**
     * Reads every widget at call time and returns the full image search URL. The query text and
     * file type are encoded as the q value.
     */
    public String generateSearchQuery(View view) {
        String googleURL = "https://www.google.pl/search?tbm=isch&q=";
        String advancedParameters = "";
        EditText searchObject = (EditText) view.findViewById(R.id.search_box_image);
        String searchQuery = searchObject.getText().toString();
        CheckBox exactlyThisQuery = (CheckBox) view.findViewById(R.id.exactly_this_query);
        boolean addQuotes = exactlyThisQuery.isChecked();
        // Ticking the box wraps the whole text, so sunset beach becomes "sunset beach" before
        // exclusions and site are appended outside the quotes.
        if (addQuotes) {
            searchQuery = "\"" + searchQuery + "\"";
        }
        EditText searchImageExclude = (EditText) view.findViewById(R.id.search_box_image_exclude);
        String imageExclude = searchImageExclude.getText().toString();
        // Splitting on single spaces turns "night blur" into " -night -blur"; the length check
        // keeps an empty box from adding a lone " -" for the one empty element split returns.
        String[] wordsList = imageExclude.split(" ");
        if (imageExclude.length() > 0) {
            for (final String word : wordsList) {
                searchQuery = searchQuery + " -" + word;
            }
        }
        EditText searchImageInSite = (EditText) view.findViewById(R.id.search_image_site);
        String imageSite = searchImageInSite.getText().toString();
        // The site text is appended as typed, inside q, so it is encoded with the rest of the
        // query below.
        if (imageSite.length() > 0) {
            searchQuery = searchQuery + " site:" + imageSite;
        }
        Spinner imageColorSpinner = (Spinner) view.findViewById(R.id.img_color_spinner);
        int imageColorId = imageColorSpinner.getSelectedItemPosition();
        String[] color_values = getResources().getStringArray(R.array.image_color_values);
        advancedParameters = advancedParameters + color_values[imageColorId];
        // A comma is added only after a non-zero position. Color at position 1 with entry X and
        // size, type, rights and updated at position 0 with empty entries give "X,".
        if (imageColorId != 0) {
            advancedParameters = advancedParameters + ',';
        }
        Spinner imageSizeSpinner = (Spinner) view.findViewById(R.id.img_size_spinner);
        int imageSizeId = imageSizeSpinner.getSelectedItemPosition();
        String[] size_values = getResources().getStringArray(R.array.image_size_values);
        advancedParameters = advancedParameters + size_values[imageSizeId];
        if (imageSizeId != 0) {
            advancedParameters = advancedParameters + ',';
        }
        Spinner imageTypeSpinner = (Spinner) view.findViewById(R.id.img_type_spinner);
        int imageTypeId = imageTypeSpinner.getSelectedItemPosition();
        String[] type_values = getResources().getStringArray(R.array.image_types_values);
        advancedParameters = advancedParameters + type_values[imageTypeId];
        if (imageTypeId != 0) {
            advancedParameters = advancedParameters + ',';
        }
        Spinner imageRightsSpinner = (Spinner) view.findViewById(R.id.img_rights_spinner);
        int imageRightsId = imageRightsSpinner.getSelectedItemPosition();
        String[] rights_values = getResources().getStringArray(R.array.image_rights_values);
        advancedParameters = advancedParameters + rights_values[imageRightsId];
        if (imageRightsId != 0) {
            advancedParameters = advancedParameters + ',';
        }
        Spinner updatedTimeSpinner = (Spinner) view.findViewById(R.id.last_updated_spinner);
        int updatedId = updatedTimeSpinner.getSelectedItemPosition();
        String[] updated_values = getResources().getStringArray(R.array.last_updated_values);
        advancedParameters = advancedParameters + updated_values[updatedId];
        if (updatedId != 0) {
            advancedParameters = advancedParameters + ',';
        }
        // No comma is added after the aspect ratio because it is the last tbs part. With color X
        // and aspect ratio Y selected, and empty entries in between, the string is "X,Y"; with
        // only color X it is "X," and the block below trims it to &tbs=X.
        Spinner imageShapeSpinner = (Spinner) view.findViewById(R.id.img_file_aspect_ratio);
        int imageShapeId = imageShapeSpinner.getSelectedItemPosition();
        String[] imageShapeValues = getResources().getStringArray(R.array.img_file_aspect_ratio_values);
        // The raw values are concatenated without encoding, so each array entry must already be
        // valid URL text.
        advancedParameters = advancedParameters + imageShapeValues[imageShapeId];


        // Drop the trailing separator and turn the collected filters into the tbs parameter
        if (advancedParameters.length() > 0) {
            if (advancedParameters.charAt(advancedParameters.length() - 1) == ',') {
                advancedParameters = advancedParameters.substring(0, advancedParameters.length() - 1);
            }
            advancedParameters = "&tbs=" + advancedParameters;
        }
        CheckBox safeSearchCheckBox = (CheckBox) view.findViewById(R.id.image_safe_search);
        boolean safeSearchChecked = safeSearchCheckBox.isChecked();
        String safeSearch = "";
        if (safeSearchChecked) {
            safeSearch = "&safe=active";
        }

        Spinner fileTypeSpinner = (Spinner) view.findViewById(R.id.img_file_type);
        int fileTypeId = fileTypeSpinner.getSelectedItemPosition();
        String extension = "";
        String[] extension_values = getResources().getStringArray(R.array.img_file_types_values);
        extension = extension + extension_values[fileTypeId];
        // The q value holds only the query text and the file type; safe search and tbs follow as
        // separate parameters, and no language or region parameters are added on this form.
        String query = googleURL + Uri.encode(searchQuery + extension) + safeSearch + advancedParameters;
        return query;


    }

    /**
     * Clears both text boxes and both checkboxes and sets each of the seven spinners to position
     * 0, so the next generateSearchQuery call adds no filter comma for any of them.
     */
    public void resetSelections(View view) {
        EditText searchObject = (EditText) view.findViewById(R.id.search_box_image);
        CheckBox exactlyThisQuery = (CheckBox) view.findViewById(R.id.exactly_this_query);
        CheckBox safeSearchCheckBox = (CheckBox) view.findViewById(R.id.image_safe_search);
        EditText searchImageExclude = (EditText) view.findViewById(R.id.search_box_image_exclude);
        EditText searchImageInSite = (EditText) view.findViewById(R.id.search_image_site);
        Spinner imageColor = (Spinner) view.findViewById(R.id.img_color_spinner);
        Spinner imageType = (Spinner) view.findViewById(R.id.img_type_spinner);
        Spinner imageSize = (Spinner) view.findViewById(R.id.img_size_spinner);
        Spinner fileType = (Spinner) view.findViewById(R.id.img_file_type);
        Spinner aspectRatio = (Spinner) view.findViewById(R.id.img_file_aspect_ratio);
        Spinner accessRights = (Spinner) view.findViewById(R.id.img_rights_spinner);
        Spinner lastUpdated = (Spinner) view.findViewById(R.id.last_updated_spinner);

        searchObject.setText("");
        exactlyThisQuery.setChecked(false);
        searchImageExclude.setText("");
        safeSearchCheckBox.setChecked(false);
        searchImageInSite.setText("");
        // The setSelection order does not matter, since generateSearchQuery reads the positions
        // only when a search runs.
        imageColor.setSelection(0);
        imageSize.setSelection(0);
        imageType.setSelection(0);
        fileType.setSelection(0);
        aspectRatio.setSelection(0);
        accessRights.setSelection(0);
        lastUpdated.setSelection(0);

        Toast.makeText(getActivity(), "All selections cleared", Toast.LENGTH_SHORT).show();
    }
}
