/*
 * Write-only filter holding a country and a list of spoken languages. The list setter keeps the
 * caller's list object itself, so later changes to that list show here.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class SearchCriteria {
    private String country;
    private List<String> spokenLanguage;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSpokenLanguage(List<String> spokenLanguage) {
        this.spokenLanguage = spokenLanguage;
    }

}
