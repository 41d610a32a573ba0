/*
 * Loads the country list once, in the constructor, then serves it to a list view as rows under
 * headers, and to a fast scroller through SectionIndexer. sections holds the initials in sorted
 * order, and countries maps each initial to its countries sorted by name. Every lookup walks
 * sections in order, counting one extra row per header, to turn a flat position into a section and
 * a row, or back. Header rows and country rows use separate layouts, told apart by the view type.
 */
package io.eldadex.app.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import it.snai.wesnai.R;

/**
 * The countries of assets/countries.txt grouped by the initial of their name. Each section is a
 * header row with the letter followed by its countries, so a list position maps to a section and
 * to a row in it, the header being row -1.
 */
public class CountryAdapter extends BaseAdapter implements SectionIndexer {

    public static class Country {
        /**
         * The dial code without "+", e.g. "39".
         */
        public String code;
        /**
         * The flag drawable's name, e.g. "it".
         */
        public String shortname;
        public String name;
    }

    private final Context context;
    /**
     * The initials in the order the rows show them, sorted once loading ends.
     */
    private final ArrayList<String> sections = new ArrayList<>();
    /**
     * Keyed by initial, with one list for each entry of sections.
     */
    private final HashMap<String, ArrayList<Country>> countries = new HashMap<>();

    public CountryAdapter(Context context) {
        this.context = context;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("countries.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are code;flag;name, as TelephoneNumberFragment reads them. A shorter line
                // throws and ends loading, keeping the countries read so far.
                String[] data = line.split(";");
                Country country = new Country();
                country.code = data[0];
                country.shortname = data[1];
                country.name = data[2];
                // The first letter is upper-cased in the default locale, so names starting with a
                // and with A share a section.
                String section = country.name.substring(0, 1).toUpperCase();
                ArrayList<Country> list = countries.get(section);
                if (list == null) {
                    list = new ArrayList<>();
                    countries.put(section, list);
                    sections.add(section);
                }
                list.add(country);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Initials were added in file order, so they are sorted here. Names are sorted with
        // compareTo, which is case-sensitive, so uppercase comes before lowercase.
        Collections.sort(sections);
        for (ArrayList<Country> list : countries.values()) {
            Collections.sort(list, (first, second) -> first.name.compareTo(second.name));
        }
    }

    /**
     * -1 for a position after the last row.
     */
    public int getCustomSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            // Each section spans its countries plus a header. With A holding 2 countries and B 3,
            // A covers positions 0 to 2 and B covers 3 to 6. Position 4 passes start 3, falls
            // under start 7 and gives section 1.
            start += countries.get(sections.get(i)).size() + 1;
            if (position < start) {
                return i;
            }
        }
        return -1;
    }

    /**
     * -1 for a section header, and for a position after the last row.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (String section : sections) {
            int size = countries.get(section).size() + 1;
            if (position < start + size) {
                // The header is row -1 of its section. In the A and B example, position 3 gives 3
                // - 3 - 1 = -1 and position 4 gives 0.
                return position - start - 1;
            }
            start += size;
        }
        return -1;
    }

    public Country getItem(int section, int row) {
        if (section < 0 || section >= sections.size()) {
            return null;
        }
        ArrayList<Country> list = countries.get(sections.get(section));
        // Out-of-range indexes give null rather than an exception.
        return row < 0 || row >= list.size() ? null : list.get(row);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ArrayList<Country> list : countries.values()) {
            // One extra row per section for its header; the map holds the same initials as
            // sections, so this matches the spans the lookups walk.
            count += list.size() + 1;
        }
        return count;
    }

    /**
     * Null for a header row.
     */
    @Override
    public Object getItem(int position) {
        return getItem(getCustomSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for headers and 1 for countries, so a recycled convertView always comes from a
        // row of the same kind.
        return getPositionInSectionForPosition(position) < 0 ? 0 : 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be clicked or selected.
        return getPositionInSectionForPosition(position) >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getCustomSectionForPosition(position);
        Country country = getItem(section, getPositionInSectionForPosition(position));
        // A null country here means a header row.
        if (country == null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.app_country_section, parent, false);
            }
            ((TextView) convertView).setText(sections.get(section));
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_country_row, parent, false);
        }
        // A flag missing from the drawables gives id 0, which leaves the image empty.
        ((ImageView) convertView.findViewById(R.id.app_country_flag)).setImageResource(context.getResources()
                .getIdentifier("drawable/" + country.shortname.toLowerCase(), null, context.getPackageName()));
        ((TextView) convertView.findViewById(R.id.app_country_name)).setText(country.name);
        ((TextView) convertView.findViewById(R.id.app_country_code)).setText("+" + country.code);
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int position = 0;
        // Sums the spans of the sections before sectionIndex; an index past the end stops at the
        // total row count.
        for (int i = 0; i < sectionIndex && i < sections.size(); i++) {
            position += countries.get(sections.get(i)).size() + 1;
        }
        return position;
    }

    /**
     * A position after the last row belongs to the last section.
     */
    @Override
    public int getSectionForPosition(int position) {
        int section = getCustomSectionForPosition(position);
        return section < 0 ? Math.max(0, sections.size() - 1) : section;
    }
}
