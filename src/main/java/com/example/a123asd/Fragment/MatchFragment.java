/*
 * Shows the children of the "matches" node in a RecyclerView, sorted by start time, with a search
 * box that narrows the list by item id. matchItemList is what the adapter displays; it is changed
 * in place and followed by notifyDataSetChanged. fullMatchItemList is the unfiltered copy rebuilt
 * on each data change. A value listener added in onStart and removed in onStop refreshes both
 * lists, and a non-cancelable progress dialog stays up until the first result or error.
 */
package com.example.a123asd.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a123asd.Adapters.MatchItemAdapter;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.MatchItem;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchFragment extends Fragment {

    private SearchView searchView;
    private RecyclerView recyclerView;private List<MatchItem> matchItemList;
    private MatchItemAdapter matchItemAdapter;
    private ProgressDialog progressDialog;
    /**
     * Holds every loaded upcoming item in start-time order and is the source for filtering and for
     * restoring the full list.
     */
    private List<MatchItem> fullMatchItemList;
    private ValueEventListener matchesListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match, container, false);
        // The dialog belongs to this view; onDestroyView sets it to null, which is why every
        // dismiss first checks for null.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading matches...");
        progressDialog.setCancelable(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        matchItemList = new ArrayList<>();
        fullMatchItemList = new ArrayList<>();
        matchItemAdapter = new MatchItemAdapter(getContext(), matchItemList);
        recyclerView.setAdapter(matchItemAdapter);
        searchView = view.findViewById(R.id.searchView);
        searchView.setQueryHint("Search by number...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already runs
                // on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterListByNumber(newText);
                return true;
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is shown on every start, including a return from the background, and is
        // dismissed by the first data callback, an error, or onPause.
        progressDialog.show();
        fetchDataFromFirebase();
    }

    private void fetchDataFromFirebase() {
        DatabaseReference matchesRef = FirebaseDatabase.getInstance().getReference("matches");
        matchesListener = matchesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Both lists are emptied so each snapshot rebuilds them from scratch; children
                // that map to null are skipped.
                matchItemList.clear();
                fullMatchItemList.clear();
                for (DataSnapshot matchSnapshot : dataSnapshot.getChildren()) {
                    MatchItem matchItem = matchSnapshot.getValue(MatchItem.class);
                    if (matchItem != null) {
                        matchItemList.add(matchItem);
                    }
                }
                // The displayed list is sorted and cleared of expired matches, then copied to
                // fullMatchItemList, so filter results and onPause restores keep that order and
                // leave expired matches out.
                sortMatchesByRemainingTime();
                matchItemAdapter.removeExpiredMatches();
                fullMatchItemList.addAll(matchItemList);
                matchItemAdapter.notifyDataSetChanged();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getContext(), "" + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Case-sensitive substring match on getItemId, always read from the full list, so a shorter
     * query widens the results again. With ids "105" and "210", the query "10" keeps both, "05"
     * keeps only "105", and an empty query keeps every item.
     */
    private void filterListByNumber(String query) {
        List<MatchItem> filteredList = new ArrayList<>();
        for (MatchItem item : fullMatchItemList) {
            if (item.getItemId().contains(query)) {
                filteredList.add(item);
            }
        }
        matchItemList.clear();
        matchItemList.addAll(filteredList);
        matchItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the updates that onStart began
        FirebaseDatabase.getInstance().getReference("matches").removeEventListener(matchesListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the query and shows every loaded upcoming item again.
        searchView.setQuery("", false);
        matchItemList.clear();
        matchItemList.addAll(fullMatchItemList);
        matchItemAdapter.notifyDataSetChanged();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Both values subtract the same clock reading, so the order equals ascending start time. For
     * example, starts of 5000 and 3000 with a current time of 1000 give 4000 and 2000, so the 3000
     * match comes first. Each comparison reads the clock again, but the difference cancels out.
     */
    private void sortMatchesByRemainingTime() {
        Collections.sort(matchItemList, new Comparator<MatchItem>() {
            @Override
            public int compare(MatchItem match1, MatchItem match2) {
                long currentTime = System.currentTimeMillis();
                long remainingTime1 = match1.getMatchStartTime() - currentTime;
                long remainingTime2 = match2.getMatchStartTime() - currentTime;
                return Long.compare(remainingTime1, remainingTime2);
            }
        });
    }
}
