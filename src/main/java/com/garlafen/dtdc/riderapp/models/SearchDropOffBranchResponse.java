/*
 * Reply to RiderService.getDropOffBranch: the DropOffBranch matches for the searchText query.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class SearchDropOffBranchResponse {
    private List<DropOffBranch> data;

    public List<DropOffBranch> getData() {
        return data;
    }

    public void setData(List<DropOffBranch> data) {
        this.data = data;
    }
}
