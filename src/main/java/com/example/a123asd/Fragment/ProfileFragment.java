/*
 * Inflates the hub layout and wires four buttons, each starting its own activity through the host
 * activity. The fragment keeps no state, and each tap builds a new Intent.
 */
package com.example.a123asd.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.example.a123asd.Activities.ChatActivity;
import com.example.a123asd.Activities.Lottery_Activity;
import com.example.a123asd.Activities.Profile_Activity;
import com.example.a123asd.Activities.TeamActivity;
import com.example.a123asd.R;

/**
 * The profile hub opened from Home's profile icon, with one entry each to the profile, the team, the
 * chat with the admin and the lottery purchase history.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        Button profile = view.findViewById(R.id.profile_btn);
        Button team = view.findViewById(R.id.team_btn);
        Button chat = view.findViewById(R.id.chat_btn);
        Button lottery = view.findViewById(R.id.lottery_history_btn);

        // The fragment's startActivity forwards to its host, which is why ChatTest reads the
        // started Intent from MainActivity.
        profile.setOnClickListener(v -> startActivity(new Intent(getActivity(), Profile_Activity.class)));
        team.setOnClickListener(v -> startActivity(new Intent(getActivity(), TeamActivity.class)));
        chat.setOnClickListener(v -> startActivity(new Intent(getActivity(), ChatActivity.class)));
        lottery.setOnClickListener(v -> startActivity(new Intent(getActivity(), Lottery_Activity.class)));

        return view;
    }
}
