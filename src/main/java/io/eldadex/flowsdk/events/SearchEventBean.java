/*
 * Carries a search string plus an instant-search flag; the one-argument constructor leaves the
 * flag false, the two-argument one takes it from the caller, and setters can change either value
 * later.
 */
package io.eldadex.flowsdk.events;

public class SearchEventBean {
    private String search;
    private boolean isInstantSearch;

    public SearchEventBean(String search) {
        this.search = search;
        this.isInstantSearch = false;
    }

    public String getSearch() {
        return search;
    }

    public boolean isInstantSearch() {
        return isInstantSearch;
    }

    public void setInstantSearch(boolean isInstantSearch) {
        this.isInstantSearch = isInstantSearch;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public SearchEventBean (String search, boolean isInstantSearch){
        this.search = search;
        this.isInstantSearch = isInstantSearch;
    }
}
