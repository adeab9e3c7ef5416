/*
 * Runs the app's home screen: it shows the current lottery from the Realtime Database node
 * "Lottery_1" and the signed-in user's balance through live listeners, and wires navigation tiles,
 * a logout menu and several looping animations. The home text views are the shared source for the
 * buy flow. showLotteryPopup copies their values into a bottom sheet and parses prices from them.
 * The user picks 1 to 5 coupons, and on confirm the flow reads the balance once, decrements
 * ticketsLeft in a transaction, then debits the balance and writes one history record per ticket.
 * A rebate popup appears on resume until a SharedPreferences flag records that it was shown.
 * onDestroyView stops the spin and jump animations and detaches both database listeners.
 */
package com.example.a123asd.Fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.example.a123asd.Activities.BonusTableActivity;
import com.example.a123asd.Activities.Leaderboard_activity;
import com.example.a123asd.Activities.bonus_activity;
import com.example.a123asd.Activities.login_activity;
import com.example.a123asd.Activities.spinWheelActivity;
import com.example.a123asd.R;
import com.example.a123asd.model_classes.LotteryItem;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Plain Fragment with an empty public constructor; all setup happens in onCreate, onCreateView and
 * onResume.
 */
public class HomeFragment extends Fragment {

    ScrollView scrollView;
    ImageSlider imageSlider;

    ImageView bell_lotery;
    ImageView bell,history, spinwheel, icontoolbar, deposit, withdraw, lotteryImage,profile, leaderboard;
    /**
     * Filled by fetchLotteryData and fetchUserBalance, then read back by showLotteryPopup as the
     * source of id, prize, date, tickets-left and price values.
     */
    private TextView lotteryIdText, winAmountText, drawDateText, ticketLeftText, maybe, ticketpriceamount,balance;
    private Button buynowbtn;
    /**
     * Points at "Lottery_1"; assigned in onCreateView before fetchLotteryData registers on it, and
     * used again in onDestroyView to detach lotteryListener.
     */
    private DatabaseReference lotteryRef;
    /**
     * Listener handles are kept so onDestroyView can remove exactly the listeners this view added.
     */
    private ValueEventListener lotteryListener;
    private ValueEventListener balanceListener;


    private TextView scrollingText;
    private HorizontalScrollView horizontalScrollView;

    // After lottery purchase
    private DatabaseReference databaseReference;
    /**
     * Set only when a user is signed in at view creation; fetchUserBalance and onDestroyView build
     * the "user/<uid>/balance" path from it.
     */
    private String userId;
    private TextView balanceTextView;

    // SharedPreferences for popup check
    private SharedPreferences sharedPreferences;
    /**
     * Preference key for the one-time rebate popup; missing means true, so a fresh install shows
     * it.
     */
    private static final String PREF_SHOW_REBATE_POPUP = "show_rebate_popup";
    /**
     * 0 means no coupon chosen; the coupon card clicks set it to 1 through 5 and the confirm
     * button reads it, so it is shared state between those lambdas.
     */
    private int selectedCouponCount = 0;
    /**
     * One main-thread handler for all jump runnables, so onDestroyView can cancel every pending
     * jump with a single call.
     */
    private final Handler jumpHandler = new Handler(Looper.getMainLooper());

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private "MyPrefs" file holding the rebate popup flag; checkAndShowRebatePopup reopens it
        // if this field is still null.
        sharedPreferences = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        lotteryIdText = rootView.findViewById(R.id.lotteryid);
        winAmountText = rootView.findViewById(R.id.winamount);
        drawDateText = rootView.findViewById(R.id.drawdate);
        ticketLeftText = rootView.findViewById(R.id.ticketleft);
        lotteryImage = rootView.findViewById(R.id.loteryimg);
        maybe = rootView.findViewById(R.id.maybe);
        ticketpriceamount = rootView.findViewById(R.id.ticketpriceamount);
        balance = rootView.findViewById(R.id.balance);
        leaderboard = rootView.findViewById(R.id.leaderboard);
        leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Leaderboard_activity.class);
                startActivity(intent);
            }

        });
        // Leaderboard icon rises 100 px in 300 ms and falls back in 300 ms, repeating every 2000
        // ms; the first jump starts 2000 ms after this call.
        startJumpAnimation(leaderboard, 100, 600, 2000);

        buynowbtn = rootView.findViewById(R.id.buynowbtn);

        // Firebase initialization
        databaseReference = FirebaseDatabase.getInstance().getReference();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = auth.getCurrentUser();

        // The live balance listener is registered only for a signed-in user; otherwise
        // fetchUserBalance is not called and the balance view keeps its layout text.
        if (currentUser != null) {
            userId = currentUser.getUid();
            fetchUserBalance();
        }

        buynowbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fresh bottom sheet on every tap; the sheet reads whatever the home views
                // show at that moment.
                showLotteryPopup();
            }
        });

        lotteryRef = FirebaseDatabase.getInstance().getReference("Lottery_1");
        // Registers a listener that keeps the lottery views in sync with the database until
        // onDestroyView removes it.
        fetchLotteryData();

        scrollingText = rootView.findViewById(R.id.scrollingText);
        horizontalScrollView = rootView.findViewById(R.id.scrooltext);
        bell = rootView.findViewById(R.id.bell);
        spinwheel = rootView.findViewById(R.id.spinwheel);
        icontoolbar = rootView.findViewById(R.id.navimg);
        deposit = rootView.findViewById(R.id.depositimg);
        withdraw = rootView.findViewById(R.id.withdrawimage);
        history = rootView.findViewById(R.id.history_img);
        profile = rootView.findViewById(R.id.profile_img);

        bell_lotery = rootView.findViewById(R.id.bell_lotery);

        // Start rotation animation for spin wheel
        startSpinAnimation();

        // Start shaking animation for bell_lotery
        ObjectAnimator shake = ObjectAnimator.ofFloat(bell_lotery, "translationX", 0, 15, -15, 15, -15, 0);
        // Keyframes 0, 15, -15, 15, -15, 0 px on translationX played every 200 ms with no end give
        // a continuous side-to-side shake.
        shake.setDuration(200);
        shake.setRepeatCount(ObjectAnimator.INFINITE);
        shake.setInterpolator(new AccelerateDecelerateInterpolator());
        shake.start();

        icontoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
        // Must run after deposit, withdraw, history and profile are looked up above, since it sets
        // listeners on those fields.
        setOnClickListenerForFragments();



        // Start scrolling text animation
        startSlidingText();

        imageSlider = rootView.findViewById(R.id.image_slider);
        ArrayList<SlideModel> imageList = new ArrayList<>();


        // Slides are local drawables, so the null second argument leaves each slide without a
        // title.
        imageList.add(new SlideModel(R.drawable.logowith, null));
        imageList.add(new SlideModel(R.drawable.lotteryimgebag, null));
        imageList.add(new SlideModel(R.drawable.depositonus, null));
        imageList.add(new SlideModel(R.drawable.rebatechimg, null));
        imageList.add(new SlideModel(R.drawable.vipreward, null));
        imageList.add(new SlideModel(R.drawable.partyimg, null));
        imageList.add(new SlideModel(R.drawable.party, null));

        imageSlider.setImageList(imageList);


        // The second call replaces the same list with ScaleTypes.FIT, so the slides are displayed
        // with that scale type.
        imageSlider.setImageList(imageList, ScaleTypes.FIT);
        // Click listeners
        spinwheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), spinWheelActivity.class);
                startActivity(intent);

            }
        });





        return rootView;
    }

    @Override
    public void onResume() {
        // Runs on every resume, but the stored flag limits the rebate popup to one successful
        // showing.
        super.onResume();
        // Check if we should show rebate reward popup every time fragment resumes
        checkAndShowRebatePopup();
    }

    /**
     * Deposit, withdraw and profile replace the host's R.id.container with a new fragment and add
     * the transaction to the back stack so Back returns here; history instead starts
     * bonus_activity.
     */
    private void setOnClickListenerForFragments() {
        deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, new DepositFragment());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, new WithdrawFragment());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), bonus_activity.class);

                startActivity(intent);
            }

        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, new ProfileFragment());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    private void startSlidingText() {
        // X moves from one parent width right of the start to one parent width left, so the text
        // enters from the right edge and leaves past the left edge.
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        // One full pass takes 10 s; RESTART jumps back to the right edge instead of reversing.
        slide.setDuration(10000);
        slide.setRepeatCount(Animation.INFINITE);
        slide.setRepeatMode(Animation.RESTART);
        scrollingText.startAnimation(slide);
    }

    private void showPopupMenu(View view) {
        // Inflates R.menu.nav_menu into a popup anchored on the toolbar icon.
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.nav_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the logout item is handled here; any other item returns false so the menu's
                // default handling applies.
                if (item.getItemId() == R.id.logout) {
                    // Logout button clicked, sign out and navigate back to login_activity
                    FirebaseAuth.getInstance().signOut();
                    Intent intent = new Intent(getActivity(), login_activity.class);
                    // NEW_TASK with CLEAR_TASK removes the current task's activities, so Back from
                    // login cannot return to this screen after sign-out.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    // Show a Toast to indicate logout
                    Toast.makeText(getContext(), "Logged out", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });

        // Show the PopupMenu
        popupMenu.show();
    }

    // ===================== REBATE REWARD POPUP =====================

    /**
     * Check if fragment is ready and show rebate popup once
     */
    private void checkAndShowRebatePopup() {
        // Exits early when the fragment has no context or its activity is finishing, since the
        // popup needs a live window.
        try {
            if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (sharedPreferences == null) {
                sharedPreferences = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            }

            // Default true means the popup is due until the false value is written after a
            // showing.
            boolean shouldShowPopup = sharedPreferences.getBoolean(PREF_SHOW_REBATE_POPUP, true);

            if (shouldShowPopup) {
                // Waits 900 ms, then re-checks isAdded and the activity, since the fragment may
                // have been removed during the delay; the flag is cleared only on that path, so a
                // skipped showing is retried on the next resume.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                        showRebateRewardPopup();
                        sharedPreferences.edit().putBoolean(PREF_SHOW_REBATE_POPUP, false).apply();
                    }
                }, 900);
            }
        } catch (Exception e) {
            // Any failure is only logged, so a broken popup never interrupts the home screen.
            Log.e("HomeFragment", "Error checking rebate popup", e);
        }
    }

    /**
     * Show rebate reward popup
     */
    private void showRebateRewardPopup() {
        try {
            // Repeats the lifecycle guard because this runs from a delayed callback.
            if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(requireContext());
            // Null parent because the PopupWindow, not a view group, hosts the inflated layout.
            View popupView = inflater.inflate(R.layout.popup_rebate_reward, null);

            // The fourth argument makes the window focusable, so it receives key events such as
            // Back.
            PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
            );

            popupWindow.setElevation(16f);
            // Transparent background so only the popup layout's own shape is drawn.
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);

            TextView rewardText = popupView.findViewById(R.id.rewardText);
            String styledText = getStyledRebateRewardMessage();
            // The single-argument Html.fromHtml renders the font color, bold, small and br tags
            // from getStyledRebateRewardMessage into styled text.
            rewardText.setText(Html.fromHtml(styledText));

            ImageView btnClose = popupView.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(v -> popupWindow.dismiss());

            MaterialButton checkDetailsBtn = popupView.findViewById(R.id.checkdetails);
            // Opens BonusTableActivity with a right-to-left slide transition, then closes the
            // popup.
            checkDetailsBtn.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), BonusTableActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                popupWindow.dismiss();
            });


            // showAtLocation takes its window token from getView(), so the call waits 100 ms and
            // checks the view still exists and the activity is not finishing.
            new android.os.Handler().postDelayed(() -> {
                if (getView() != null && !getActivity().isFinishing()) {
                    popupWindow.showAtLocation(
                            getView(),
                            Gravity.CENTER,
                            0,
                            0);
                }
            }, 100);
        } catch (Exception e) {
            android.util.Log.e("HomeFragment", "Error showing rebate popup", e);
        }
    }
    /**
     * Get styled rebate reward message with color formatting
     */
    private String getStyledRebateRewardMessage() {

        // Returns fixed HTML; the 8%, 5% and 3% level figures are display text only and are not
        // computed anywhere in this class.
        return "<font color='#4CAF50'><b>You Can Get Amazing Rewards!</b></font><br><br>" +
                "<font color='#FF5722'>✓ 8%</font> of <b>Level 1</b> ordinate<br>" +
                "<small>Direct subordinates</small><br><br>" +
                "<font color='#2196F3'>✓ 5%</font> of <b>Level 2</b> ordinate<br>" +
                "<small>Indirect subordinates</small><br><br>" +
                "<font color='#9C27B0'>✓ 3%</font> of <b>Level 3</b> ordinate<br>" +
                "<small>Extended team members</small>";
    }

    private void fetchLotteryData() {
        // Live listener: onDataChange fires once with current data and again on every change under
        // "Lottery_1".
        lotteryListener = lotteryRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Every child is written into the same views, so the last non-null child in key
                // order is the one left on screen.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Maps the child's fields onto LotteryItem; a child that cannot produce one is
                    // skipped by the null check.
                    LotteryItem lotteryDetails = snapshot.getValue(LotteryItem.class);
                    if (lotteryDetails != null) {
                        lotteryIdText.setText(lotteryDetails.getItemId());
                        winAmountText.setText(lotteryDetails.getWinAmt());
                        drawDateText.setText(lotteryDetails.getDrawDate());
                        ticketLeftText.setText(lotteryDetails.getTicketsLeft());
                        maybe.setText(lotteryDetails.getMaybeinter());
                        ticketpriceamount.setText(lotteryDetails.getPrice());
                        // Glide loads the lottery image URL into lotteryImage using this
                        // fragment's context.
                        Glide.with(getContext()).load(lotteryDetails.getImgUrl()).into(lotteryImage);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Cancellation only shows an empty toast; the views keep their last values.
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLotteryPopup() {
        BottomSheetDialog lotteryDialog = new BottomSheetDialog(requireContext());
        lotteryDialog.setContentView(R.layout.popup_layout);
        lotteryDialog.setCancelable(true);
        // design_bottom_sheet is the Material dialog's internal sheet container; expanded plus
        // skipCollapsed makes it open fully and go straight to hidden when dragged down.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(lotteryDialog.findViewById(R.id.design_bottom_sheet));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        behavior.setHideable(true);

        // Initialize Views
        TextView lotteryIdText = lotteryDialog.findViewById(R.id.lotteryIdText);
        TextView winAmountText = lotteryDialog.findViewById(R.id.winAmountText);
        TextView drawDateText = lotteryDialog.findViewById(R.id.drawDateText);
        TextView ticketLeftText = lotteryDialog.findViewById(R.id.ticketLeftText);
        TextView ticketpriceamount = lotteryDialog.findViewById(R.id.ticketpriceamount);
        TextView totalPayableText = lotteryDialog.findViewById(R.id.totalPayableAmount);
        TextView firstprizewinerscount = lotteryDialog.findViewById(R.id.firstprizewinerscount);
        TextView secndprizewinerscount = lotteryDialog.findViewById(R.id.secndprizewinerscount);
        TextView thirdprizewinerscount = lotteryDialog.findViewById(R.id.thirdprizewinerscount);
        Button confirmButton = lotteryDialog.findViewById(R.id.confirm_button);
        TextView firstPriceText = lotteryDialog.findViewById(R.id.firstprice);
        TextView secondPriceText = lotteryDialog.findViewById(R.id.secndprice);
        TextView thirdPriceText = lotteryDialog.findViewById(R.id.thirdprice);

        // Five coupon cards; handleCouponSelection relies on them being passed in this order so
        // card n matches count n.
        MaterialCardView purchase1coupen = lotteryDialog.findViewById(R.id.purchase1coupen);
        MaterialCardView purchase2coupen = lotteryDialog.findViewById(R.id.purchase2coupen);
        MaterialCardView purchase3coupen = lotteryDialog.findViewById(R.id.purchase3coupen);
        MaterialCardView purchase4coupen = lotteryDialog.findViewById(R.id.purchase4coupen);
        MaterialCardView purchase5coupen = lotteryDialog.findViewById(R.id.purchase5coupen);

        TextView purchase1coupenText = purchase1coupen.findViewById(R.id.purchase1coupen_text);
        TextView purchase2coupenText = purchase2coupen.findViewById(R.id.purchase2coupen_text);
        TextView purchase3coupenText = purchase3coupen.findViewById(R.id.purchase3coupen_text);
        TextView purchase4coupenText = purchase4coupen.findViewById(R.id.purchase4coupen_text);
        TextView purchase5coupenText = purchase5coupen.findViewById(R.id.purchase5coupen_text);

        // Set Data from Main Fragment
        lotteryIdText.setText(this.lotteryIdText.getText());
        winAmountText.setText(this.winAmountText.getText());
        drawDateText.setText(this.drawDateText.getText());
        ticketLeftText.setText(this.ticketLeftText.getText());
        ticketpriceamount.setText(this.ticketpriceamount.getText());

        // Set default prize values (updated from Firebase below)
        firstprizewinerscount.setText("1 Winner");
        secndprizewinerscount.setText("1 Winner");
        thirdprizewinerscount.setText("50 Winners");

        // Fetch winner counts from Firebase
        FirebaseDatabase.getInstance().getReference("Lottery_1")
                .orderByChild("itemId").equalTo(this.lotteryIdText.getText().toString())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot lotterySnapshot : dataSnapshot.getChildren()) {
                                String firstPrizeWinners = lotterySnapshot.child("firstPrize").getValue(String.class);
                                String secondPrizeWinners = lotterySnapshot.child("secondPrize").getValue(String.class);
                                String thirdPrizeWinners = lotterySnapshot.child("thirdPrize").getValue(String.class);

                                if (firstPrizeWinners != null) {
                                    firstprizewinerscount.setText(firstPrizeWinners);
                                }
                                if (secondPrizeWinners != null) {
                                    secndprizewinerscount.setText(secondPrizeWinners);
                                }
                                if (thirdPrizeWinners != null) {
                                    thirdprizewinerscount.setText(thirdPrizeWinners);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {}
                });

        // Calculate and set prize values based on winAmount
        try {
            String winAmountStr = this.winAmountText.getText().toString();
            // Strips every non-digit, so "Rs 1,000,000" becomes 1000000; a decimal point is
            // stripped too, and text with no digits throws and falls to "RS 0".
            double totalPrizeAmount = Double.parseDouble(winAmountStr.replaceAll("[^0-9]", ""));

            // Calculate prizes: First Prize (100%), Second Prize (50%), Third Prize (10%)
            double firstPrize = totalPrizeAmount * 1.0;   // 100%
            double secondPrize = totalPrizeAmount * 0.5;  // 50%
            double thirdPrize = totalPrizeAmount * 0.1;   // 10%

            // Format with RS symbol and comma separators (like 10,000,000)
            firstPriceText.setText(String.format("RS %,.0f", firstPrize));
            secondPriceText.setText(String.format("RS %,.0f", secondPrize));
            thirdPriceText.setText(String.format("RS %,.0f", thirdPrize));

        } catch (NumberFormatException e) {
            // Fallback if parsing fails
            firstPriceText.setText("RS 0");
            secondPriceText.setText("RS 0");
            thirdPriceText.setText("RS 0");
        }

        // Parse Ticket Price
        String ticketPriceText = this.ticketpriceamount.getText().toString();
        double ticketPrice;
        try {
            // Keeps digits and dots, so "Rs 50.00" parses as 50.0; a dot-free price like "50" also
            // works.
            ticketPrice = Double.parseDouble(ticketPriceText.replaceAll("^\\D+|[^0-9.]", ""));
        }
        catch (NumberFormatException e) {
            // Returning here skips the coupon and confirm wiring and the show() call at the end,
            // so the sheet never appears.
            ticketpriceamount.setText("Invalid Price");
            return;
        }

        // Coupon Selection
        selectedCouponCount = 0;
        resetCouponBackground(purchase1coupen, purchase2coupen, purchase3coupen, purchase4coupen, purchase5coupen);

        // Each card sets the count, highlights itself and recomputes the total; with price 50, the
        // third card shows "RS 150".
        purchase1coupen.setOnClickListener(v -> {
            selectedCouponCount = 1;
            handleCouponSelection(selectedCouponCount, purchase1coupen, purchase2coupen, purchase3coupen, purchase4coupen, purchase5coupen);
            updateTotalPayableAmount(selectedCouponCount, ticketPrice, totalPayableText);
        });
        purchase2coupen.setOnClickListener(v -> {
            selectedCouponCount = 2;
            handleCouponSelection(selectedCouponCount, purchase1coupen, purchase2coupen, purchase3coupen, purchase4coupen, purchase5coupen);
            updateTotalPayableAmount(selectedCouponCount, ticketPrice, totalPayableText);
        });
        purchase3coupen.setOnClickListener(v -> {
            selectedCouponCount = 3;
            handleCouponSelection(selectedCouponCount, purchase1coupen, purchase2coupen, purchase3coupen, purchase4coupen, purchase5coupen);
            updateTotalPayableAmount(selectedCouponCount, ticketPrice, totalPayableText);
        });
        purchase4coupen.setOnClickListener(v -> {
            selectedCouponCount = 4;
            handleCouponSelection(selectedCouponCount, purchase1coupen, purchase2coupen, purchase3coupen, purchase4coupen, purchase5coupen);
            updateTotalPayableAmount(selectedCouponCount, ticketPrice, totalPayableText);
        });
        purchase5coupen.setOnClickListener(v -> {
            selectedCouponCount = 5;
            handleCouponSelection(selectedCouponCount, purchase1coupen, purchase2coupen, purchase3coupen, purchase4coupen, purchase5coupen);
            updateTotalPayableAmount(selectedCouponCount, ticketPrice, totalPayableText);
        });

        // Confirm Button Click Listener
        confirmButton.setOnClickListener(v -> {
            // The total is read back from the displayed text, so "RS 150" parses as 150 after
            // stripping non-digits.
            String totalAmountText = totalPayableText.getText().toString();
            double totalAmount;
            try {
                totalAmount = Double.parseDouble(totalAmountText.replaceAll("[^0-9]", ""));
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Invalid amount", Toast.LENGTH_SHORT).show();
                return;
            }

            final int ticketsPurchased = selectedCouponCount;

            // Guards against confirming before any card is tapped.
            if (ticketsPurchased == 0) {
                Toast.makeText(getContext(), "Please select tickets to purchase", Toast.LENGTH_SHORT).show();
                return;
            }

            String ticketsLeftText = ticketLeftText.getText().toString();
            // Quick local check against the displayed count; the authoritative check happens
            // inside the ticketsLeft transaction.
            final int currentTicketsLeft = Integer.parseInt(ticketsLeftText.replaceAll("[^0-9]", ""));

            if (currentTicketsLeft < ticketsPurchased) {
                Toast.makeText(getContext(), "Not enough tickets available!", Toast.LENGTH_SHORT).show();
                return;
            }

            FirebaseAuth auth = FirebaseAuth.getInstance();
            // Uses the user signed in at confirm time, which can differ from the userId field set
            // when the view was created.
            String userId = auth.getCurrentUser().getUid();
            DatabaseReference database = FirebaseDatabase.getInstance().getReference();
            DatabaseReference userRef = database.child("user").child(userId);
            DatabaseReference lotteryRef = database.child("Lottery_1");

            // One-off balance read; a missing balance or one below the total stops the purchase
            // before any write.
            userRef.child("balance").get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    DataSnapshot snapshot = task.getResult();
                    Double userBalance = snapshot.getValue(Double.class);
                    if (userBalance == null || userBalance < totalAmount) {
                        Toast.makeText(getContext(), "Insufficient balance!", Toast.LENGTH_SHORT).show();
                        return;
                    }



                    // Update Lottery_1 folder (ticketsLeft)
                    lotteryRef.orderByChild("itemId").equalTo(this.lotteryIdText.getText().toString())
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.exists()) {
                                        for (DataSnapshot lotterySnapshot : dataSnapshot.getChildren()) {
                                            DatabaseReference ticketsLeftRef = lotterySnapshot.getRef().child("ticketsLeft");
                                            ticketsLeftRef.runTransaction(new Transaction.Handler() {
                                                @NonNull
                                                @Override
                                                public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                                                    // ticketsLeft is stored as a string and written back
                                                    // as one; "120" with 3 tickets becomes "117", and
                                                    // fewer than 3 aborts with no error.
                                                    String currentTicketsStr = mutableData.getValue(String.class);
                                                    // The SDK may first call this with no cached value;
                                                    // returning success unchanged then lets it rerun the
                                                    // function with the server's value.
                                                    if (currentTicketsStr != null) {
                                                        try {
                                                            int currentTickets = Integer.parseInt(currentTicketsStr.replaceAll("[^0-9]", ""));
                                                            if (currentTickets < ticketsPurchased) {
                                                                return Transaction.abort();
                                                            }
                                                            int newTicketsLeft = currentTickets - ticketsPurchased;
                                                            mutableData.setValue(String.valueOf(newTicketsLeft));
                                                        } catch (NumberFormatException e) {
                                                            return Transaction.abort();
                                                        }
                                                    }
                                                    return Transaction.success(mutableData);
                                                }

                                                @Override
                                                public void onComplete(@Nullable DatabaseError databaseError, boolean committed,
                                                                       @Nullable DataSnapshot dataSnapshot) {
                                                    // The balance is debited only after the ticket
                                                    // decrement commits, inside its own transaction so
                                                    // it subtracts from the latest stored value.
                                                    if (committed) {
                                                        // Update user balance from its current value
                                                        userRef.child("balance").runTransaction(new Transaction.Handler() {
                                                            @NonNull
                                                            @Override
                                                            public Transaction.Result doTransaction(@NonNull MutableData balanceData) {
                                                                Double currentBalance = balanceData.getValue(Double.class);
                                                                if (currentBalance != null) {
                                                                    balanceData.setValue(currentBalance - totalAmount);
                                                                }
                                                                return Transaction.success(balanceData);
                                                            }

                                                            @Override
                                                            public void onComplete(@Nullable DatabaseError error, boolean committed,
                                                                                   @Nullable DataSnapshot balanceSnapshot) {
                                                            }
                                                        });

                                                        // dataSnapshot here is the committed ticketsLeft
                                                        // value, which updates both the sheet and the home
                                                        // view without waiting for the live listener.
                                                        String newTicketsLeft = dataSnapshot.getValue(String.class);
                                                        ticketLeftText.setText(newTicketsLeft + " tickets left");

                                                        // Update only the main UI ticketLeftText
                                                        HomeFragment.this.ticketLeftText.setText(newTicketsLeft + " ");

                                                        // Save one purchase history entry per ticket
                                                        for (int i = 0; i < ticketsPurchased; i++) {
                                                            String ticketNumber = generateUniqueTicketNumber();
                                                            savePurchaseHistory(
                                                                    database,
                                                                    userId,
                                                                    HomeFragment.this.lotteryIdText.getText().toString(),
                                                                    HomeFragment.this.winAmountText.getText().toString(),
                                                                    HomeFragment.this.drawDateText.getText().toString(),
                                                                    ticketPrice,
                                                                    ticketNumber,
                                                                    1
                                                            );

                                                        }

                                                        Toast.makeText(getContext(), ticketsPurchased + " tickets purchased successfully!", Toast.LENGTH_SHORT).show();
                                                        lotteryDialog.dismiss();

                                                    } else {
                                                        // Not committed with no error means the transaction
                                                        // aborted, which here happens on too few tickets or
                                                        // an unparsable count.
                                                        Toast.makeText(getContext(), databaseError != null ? "" + databaseError.getMessage()
                                                                : "Not enough tickets available!", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // No child matched the displayed lottery id, so nothing is
                                        // changed.
                                        Toast.makeText(getContext(), "Lottery not found", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    Toast.makeText(getContext(), "" + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                } else {
                    Toast.makeText(getContext(), "" + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        });

        lotteryDialog.show();
    }

    private void resetCouponBackground(MaterialCardView... cardViews) {
        // White fill, gray stroke and the card_stroke_width dimension are the unselected look
        // applied to every card passed in.
        int defaultCardColor = ContextCompat.getColor(getContext(), R.color.white);
        int defaultStrokeColor = ContextCompat.getColor(getContext(), R.color.gray);
        int defaultStrokeWidth = getResources().getDimensionPixelSize(R.dimen.card_stroke_width);

        for (MaterialCardView card : cardViews) {
            card.setCardBackgroundColor(defaultCardColor);
            card.setStrokeColor(defaultStrokeColor);
            card.setStrokeWidth(defaultStrokeWidth);
        }
    }

    private void handleCouponSelection(int selectedCount, MaterialCardView... cardViews) {
        // Clears every card first so only one stays highlighted after each tap.
        resetCouponBackground(cardViews);
        // Count 3 highlights cardViews[2], the third card; a count of 0 or above the card count
        // leaves all cards reset.
        if (selectedCount > 0 && selectedCount <= cardViews.length) {
            MaterialCardView selectedCard = cardViews[selectedCount - 1];
            selectedCard.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
            selectedCard.setStrokeColor(ContextCompat.getColor(getContext(), R.color.greenDark));
        }
    }

    private void updateTotalPayableAmount(int selectedCount, double ticketPrice, TextView totalPayableText) {
        double totalAmount = selectedCount * ticketPrice;
        // The int cast drops fractions, so 3 tickets at 49.99 (149.97) displays "RS 149".
        totalPayableText.setText(String.format("RS %d", (int) totalAmount));
    }

    private String generateUniqueTicketNumber() {
        // Timestamp down to milliseconds, so the result looks like "TKT-" + 17 digits + "-" + a
        // number from 0 to 999.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String timestamp = sdf.format(new Date());
        Random random = new Random();
        int randomNum = random.nextInt(1000);
        return "TKT-" + timestamp + "-" + randomNum;
    }

    private void savePurchaseHistory(DatabaseReference database, String userId, String lotteryId,
                                     String winAmount, String drawDate, double ticketPrice,
                                     String ticketNumber, int ticketsPurchased) {

        // push() creates a new time-ordered child key under lotteryHistory/<userId>, so each call
        // adds a record instead of overwriting one.
        DatabaseReference historyRef = database.child("lotteryHistory").child(userId).push();

        double totalPrizeAmount = 0.0;
        try {
            // Same digit-stripping parse as the popup; unparsable text stores 0 for every prize
            // amount.
            String winAmountClean = winAmount.replaceAll("[^0-9]", "");
            totalPrizeAmount = Double.parseDouble(winAmountClean);
        } catch (NumberFormatException e) {
            totalPrizeAmount = 0.0;
        }

        final double finalTotalPrizeAmount = totalPrizeAmount;

        HashMap<String, Object> purchaseData = new HashMap<>();
        purchaseData.put("lotteryId", lotteryId);
        purchaseData.put("winAmount", winAmount);
        purchaseData.put("drawDate", drawDate);
        purchaseData.put("ticketPrice", ticketPrice);
        purchaseData.put("ticketNumber", ticketNumber);
        purchaseData.put("ticketsPurchased", ticketsPurchased);
        // ServerValue.TIMESTAMP is replaced by the server's time when the write is applied.
        purchaseData.put("purchaseTimestamp", ServerValue.TIMESTAMP);
        purchaseData.put("status", "pending");

        // Prize amounts use the popup's 100%, 50% and 10% split with fixed winner counts of 1, 1
        // and 50.
        HashMap<String, Object> prizeDistribution = new HashMap<String, Object>() {{
            put("firstPrize", finalTotalPrizeAmount * 1.0);
            put("firstPrizeWinners", 1);
            put("secondPrize", finalTotalPrizeAmount * 0.5);
            put("secondPrizeWinners", 1);
            put("thirdPrize", finalTotalPrizeAmount * 0.1);
            put("thirdPrizeWinners", 50);
        }};
        purchaseData.put("prizeDistribution", prizeDistribution);

        // The write runs asynchronously; success and failure are only logged and the purchase flow
        // does not wait for it.
        historyRef.setValue(purchaseData)
                .addOnSuccessListener(aVoid -> {
                    Log.d("Purchase", "Ticket saved " + ticketNumber);
                })
                .addOnFailureListener(e -> {
                    Log.e("Purchase", "", e);
                });
    }

    private void fetchUserBalance() {
        // Without a signed-in user the balance shows "0" and no listener is added, so
        // balanceListener stays null.
        if (userId != null && !userId.isEmpty()) {
            balanceListener = databaseReference.child("user").child(userId).child("balance")
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.exists()) {
                                try {
                                    Object balanceValue = snapshot.getValue();
                                    double balanceAmount = 0;

                                    // The database can return a whole number as Long or a fraction
                                    // as Double; any other type leaves the amount at 0.
                                    if (balanceValue instanceof Long) {
                                        balanceAmount = (Long) balanceValue;
                                    } else if (balanceValue instanceof Double) {
                                        balanceAmount = (Double) balanceValue;
                                    } else if (balanceValue instanceof Integer) {
                                        balanceAmount = (Integer) balanceValue;
                                    }
                                    // The int cast drops fractions, so 1234.75 displays as "Rs
                                    // 1,234" with the default locale's grouping.
                                    String formattedBalance = String.format(Locale.getDefault(), "Rs %,d", (int) balanceAmount);
                                    balance.setText(formattedBalance);

                                } catch (Exception e) {
                                    balance.setText("0");
                                    Log.e("HomeFragment", "", e);
                                }
                            } else {
                                balance.setText("0");
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            balance.setText("0");
                            Log.e("HomeFragment", "", error.toException());
                        }
                    });
        } else {
            balance.setText("0");
        }
    }


    private void startSpinAnimation() {
        // Pivot at 0.5, 0.5 of the view's own size rotates the icon about its center.
        RotateAnimation rotate = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // One full turn every 1.5 s; the linear interpolator keeps the speed constant so loops
        // join without a pause.
        rotate.setDuration(1500);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        spinwheel.startAnimation(rotate);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear animation to prevent memory leak
        if (spinwheel != null) {
            // Stops the infinite spin on a view that is being discarded.
            spinwheel.clearAnimation();
        }
        // Stop lottery, balance and jump updates once the view is gone
        lotteryRef.removeEventListener(lotteryListener);
        if (balanceListener != null) {
            // Removes the balance listener from the same "user/<uid>/balance" path it was added
            // on.
            databaseReference.child("user").child(userId).child("balance").removeEventListener(balanceListener);
        }
        // A null token removes every pending runnable, which ends the self-reposting jump loop.
        jumpHandler.removeCallbacksAndMessages(null);
    }

    public void startJumpAnimation(final View view, final int jumpHeight, final long durationMs, final long intervalMs) {
        Handler handler = jumpHandler;
        // Each run plays one jump and schedules the next on jumpHandler, so the loop lasts until
        // onDestroyView clears the handler.
        Runnable jumpRunnable = new Runnable() {
            @Override
            public void run() {
                ObjectAnimator jumpUp = ObjectAnimator.ofFloat(view, "translationY", 0, -jumpHeight);
                // durationMs is split evenly: with 600, the rise takes 300 ms accelerating and the
                // fall 300 ms with a bounce.
                jumpUp.setDuration(durationMs / 2);
                jumpUp.setInterpolator(new AccelerateInterpolator());

                ObjectAnimator jumpDown = ObjectAnimator.ofFloat(view, "translationY", -jumpHeight, 0);
                jumpDown.setDuration(durationMs / 2);
                jumpDown.setInterpolator(new BounceInterpolator());

                AnimatorSet jumpAnimation = new AnimatorSet();
                jumpAnimation.playSequentially(jumpUp, jumpDown);
                jumpAnimation.start();

                // The next run is scheduled intervalMs after this one starts; with the default
                // 2000 ms interval and 600 ms jump the animations never overlap.
                handler.postDelayed(this, intervalMs);
            }
        };
        handler.postDelayed(jumpRunnable, intervalMs);}}
