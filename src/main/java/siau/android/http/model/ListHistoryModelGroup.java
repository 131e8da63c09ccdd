/*
 * Groups history model entries under one date string in a mutable list.
 */
package siau.android.http.model;

import java.util.ArrayList;

public class ListHistoryModelGroup {
    public String date;
    public ArrayList<ListHistoryModel> modelList = new ArrayList<>();
}
