/*
 * A test screen that wires up three independent widgets in initView: a tappable TextView
 * countdown, a RecyclerView that mixes two item types at random, and a TabLayout bound to a
 * two-page ViewPager2. The countdown keeps its state in remainingSeconds and alertSeconds. An
 * input dialog sets the start value, and a Handler ticks once a second by sending message 1 back
 * to itself. The list uses MultiTypeAdapter, which picks a binder by the class of each item. The
 * tab selection listener casts each tab's custom view to the TextView that the mediator installs.
 */
package com.synevia.calbetec.views.frags;

import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import adapter.FragmentAdapter;

import base.BaseFragment;

import app.presenter.BasePresenter;

import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calbetec.wellness.R;

import dialog.DialogFactory;

import app.mivofen.BottomPopupFragment;

import view.BaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class Fragtest extends BaseFragment {
    @Override
    public void initView() {
        // Each message 1 counts down one second and schedules the next, so a single pending
        // message keeps the countdown alive. The chain stops when the view is gone or the count
        // reaches zero.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 1:
                        // Once the view is destroyed no further message is sent, which ends the
                        // chain without touching views that no longer exist.
                        if (getView() == null) {
                            break;
                        }
                        // The count drops before it is shown, so entering 2:05 (125 s) first shows
                        // "2:4" for 124 s, because seconds are not zero-padded. Entering 0:1 goes
                        // straight to Finish.
                        remainingSeconds--;
                        if (remainingSeconds <= 0) {

                            tv.setText("Finish");
                        } else {
                            tv.setText(remainingSeconds / 60 + ":" + remainingSeconds % 60);
                            sendEmptyMessageDelayed(1, 1000);
                            // When the count reaches alertSeconds (10 by default), a one-shot
                            // alert sound plays while the tick chain carries on.
                            if (remainingSeconds == alertSeconds) {
                                final MediaPlayer player = MediaPlayer.create(getContext(), R.raw.nv);
                                player.setLooping(false);
                                //设置音量  Sets the volume on this player. 1为当前streamtypr音频音量最大值
                                player.setVolume(1, 1);
                                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                player.start();


                                // Two seconds later, on the same looper, the player is stopped if
                                // it is still playing and then released. The alert therefore lasts
                                // at most two seconds and the MediaPlayer is not left allocated.
                                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (player != null) {
                                            if (player.isPlaying()) {
                                                player.stop();
                                            }
                                            player.release();
                                        }
                                    }
                                }, 2000);
                            }
                        }

                        break;
                }
            }
        };

        // Tapping the label asks for a time as minutes:seconds and restarts the countdown from it.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.showInputDialog(getContext(), "title", new DialogFactory.InputCallback() {
                    @Override
                    public void onInput(BottomPopupFragment popup, String input) {
                        popup.dismiss();
                        // "3:30" splits into 3 and 30, giving 210 seconds. Input without a colon,
                        // such as "5", fails on strs[1], and non-numeric parts fail parsing.
                        // Either failure returns and leaves the running countdown untouched.
                        String[] strs=input.split(":");

                                int minSeconds;
                                int seconds;
                                try {
                                    minSeconds=Integer.parseInt(strs[0]);
                                    seconds=Integer.parseInt(strs[1]);
                                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                    return;
                                }
                                remainingSeconds=minSeconds*60+seconds;

                        // Pending ticks are removed before the immediate one is sent; otherwise
                        // two chains would each decrement every second.
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });


        // Returning true consumes the long press, so it does not also fire as a normal click.
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {


            }
        });

        // Builds 30 rows. nextInt(3) == 2 holds for one of three equally likely values, so roughly
        // a third of the rows become animals. Each row is named with its index, e.g. "fruit-0" or
        // "animal-7".
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            if (new Random().nextInt(3) == 2) {
                data.add(new AnimalItem("animal-" + i));
            } else {
                data.add(new FruitItem("fruit-" + i));
            }
        }
        adapter.addData(data);


        // Titles and fragments are matched by position: index 0 pairs the sound string with
        // FragFavo, and index 1 pairs the light string with FragTabHomeSound.
        final List<String> titles = Arrays.asList(getString(R.string.sound), getString(R.string.light));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragFavo());
        fragments.add(new FragTabHomeSound());

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getActivity(), fragments);
        viewPager2.setAdapter(fragmentAdapter);
        //绑定TabLayout 与 viewPager2 的联动
        //自定义tab 样式
        //设置监听事件
        new TabLayoutMediator(tabLayout, viewPager2,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

                        // Each tab gets its own TextView. Only position 0 starts bold, so the page
                        // shown first looks selected before any selection event arrives.
                        TextView tabchild = ((TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_top_item_tv, null));
                        tabchild.setText(titles.get(position));
                        //edit styles

                        if (position == 0) {
                            tabchild.setTypeface(Typeface.DEFAULT_BOLD);
                        }

                        tab.setCustomView(tabchild);
                    }
                }).attach();


        // onTabSelected gives a tab full opacity, scale 1 and bold. onTabUnselected gives it 0.8 opacity, scale 0.8 and
        // plain type. Both cast to TextView, so every tab must carry the TextView inflated above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView view = (TextView) ((TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView());
                view.setAlpha(1.0f);
                ViewCompat.setScaleX(view, 1f);
                ViewCompat.setScaleY(view, 1f);
                view.setTypeface(Typeface.DEFAULT_BOLD);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView view = (TextView) ((TextView) tabLayout.getTabAt(tab.getPosition()).getCustomView());
                view.setAlpha(0.8f);
                ViewCompat.setScaleX(view, 0.8f);
                ViewCompat.setScaleY(view, 0.8f);
                view.setTypeface(Typeface.DEFAULT);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });




    }

    /**
     * This field and the other three bound views are filled by Fragtest_ViewBinding, which looks
     * up each id and fails if a view is absent.
     */
    @BindView(R.id.recycleview)
    public RecyclerView recyclerView;

    @BindView(R.id.tv)
    public TextView tv;
    /**
     * No presenter is created for this screen.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
    @BindView(R.id.viewpager2)
    public ViewPager2 viewPager2;
    @BindView(R.id.tablayout)
    public TabLayout tabLayout;




    /**
     * FruitItem and AnimalItem are plain name holders; their class alone decides which binder and
     * layout MultiTypeAdapter uses.
     */
    public class FruitItem {
        public String name;

        public FruitItem(String name) {
            this.name = name;
        }
    }

    public class AnimalItem {
        public String name;

        public AnimalItem(String name) {
            this.name = name;
        }
    }

    /**
     * Renders FruitItem rows with the item_scene layout, putting the name into its title view.
     */
    public class FruitProvider extends com.chad.library.adapter.base.binder.BaseItemBinder<FruitItem, BaseViewHolder> {

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene, parent, false));
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, FruitItem data) {
            helper.setText(R.id.item_scene_title, data.name);
        }
    }

    /**
     * Renders AnimalItem rows with the item_timer layout, putting the name into its name view.
     */
    public class AnimalProvider extends com.chad.library.adapter.base.binder.BaseItemBinder<AnimalItem, BaseViewHolder> {

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timer, parent, false));
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, AnimalItem data) {
            helper.setText(R.id.item_timer_name, data.name);
        }
    }

    /**
     * Registers one binder per item class, so every object added to this adapter must be an
     * AnimalItem or a FruitItem.
     */
    public class MultiTypeAdapter extends BaseBinderAdapter {

        public MultiTypeAdapter() {
            super();
            addItemBinder(AnimalItem.class, new AnimalProvider());
            addItemBinder(FruitItem.class, new FruitProvider());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_test;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }

    @Override
    public boolean isUseBinding() {
        return true;
    }

    public int[] colors = new int[]{
            0xffff0000,
            0xff00ff00,
            0xff0000ff,
            0xffffff00,
            0xffff00ff,
            0xff00ffff

    };

    public int tabIndex;


    /**
     * Seconds left in the countdown. The input dialog sets it and the handler decrements it once
     * per tick.
     */
    public int remainingSeconds;

    //提前多少秒 发送提醒声音
    public int alertSeconds;

    {
        // Default alert threshold: the sound plays when ten seconds remain.
        alertSeconds = 10;
        tabIndex = 0;
    }



}
