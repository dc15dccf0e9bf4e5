/*
 * Wraps a list of bet groups for display. setBetsGroups adds a MyBetsGroup built with (true,
 * false) at the front and one built with (false, true) at the end of the very list passed in. That
 * list must therefore be modifiable, and passing the same list again adds another pair. The
 * default empty list holds neither entry.
 */
package com.renbevia.bookie.models;

import java.util.ArrayList;
import java.util.List;

public class OpenBets  {

    private List<MyBetsGroup> betsGroups = new ArrayList<>();
    private String headerText = "";

    public List<MyBetsGroup> getBetsGroups() {
        return betsGroups;
    }

    public void setBetsGroups(List<MyBetsGroup> betsGroups) {
        this.betsGroups = betsGroups;
        init();
    }

    private void init() {
        betsGroups.add(0, new MyBetsGroup(true, false));
        betsGroups.add(betsGroups.size(), new MyBetsGroup(false, true));
    }

    public String getHeaderText() {
        return headerText;
    }

}
