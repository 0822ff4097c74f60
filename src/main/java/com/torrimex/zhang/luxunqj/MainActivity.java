/*
 * Shows the essay list for the current book and a navigation drawer for switching between books,
 * with all settings held in the static fields of AppState. onCreate picks the typeface from
 * fontType, labels and checks the drawer items, binds the list, builds it for bookIndex, and
 * stores screen-width figures for other screens. A drawer tap changes bookIndex and rebuilds the
 * list. onResume reapplies colours, labels and the title, because other screens may change
 * AppState. onPause writes AppState to shared preferences. Several steps depend on order: the
 * header view and typeface must exist before the drawer is styled, and the list must be bound
 * before it is filled.
 */
package com.torrimex.zhang.luxunqj;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.custom.text.span.CustomTypefaceSpan;
import com.me.kareluo.custom.toolbar.TitleToolbar;
import com.sks.demo.custom_list.list.SKSCustomListView;
import com.torrimex.zhang.ishareyouenjoy.AppState;
import com.torrimex.zhang.ishareyouenjoy.EssayPageActivity;
import com.torrimex.zhang.ishareyouenjoy.MoreActivity;
import com.zqc.opencc.android.lib.ChineseConverter;

/**
 * Acts as its own drawer listener, so every drawer tap, including the settings entry, arrives in
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    NavigationView navigationView;
    TitleToolbar toolbar;
    /**
     * Created anew by each setupEssayList call. onResume calls notifyDataSetChanged on it, so it
     * must already be set by onCreate.
     */
    EssayNameAdapter adapter;
    SKSCustomListView essayListView;
    /**
     * The title text in the drawer header. It is found in onCreate before styleNavigationView
     * runs, since that method writes to it without a null check.
     */
    TextView completeNameView;
    int index = 0;
    /**
     * Relabels the header and every book entry in the current conversion type and typeface. The
     * two leading full-width spaces indent each label. It runs from onCreate and again from
     * onResume, so a font or conversion change made on another screen shows up on return.
     */
    private void styleNavigationView(NavigationView navigationView) {
        completeNameView.setTypeface(AppState.currentTypeface);
        completeNameView.setText(ChineseConverter.convert("鲁迅全集", AppState.conversionType, getApplicationContext()));
        int length = AppState.bookNames.length;
        for (int index = 0; index < length; index++) {
            String name = "　　" + AppState.bookNames[index];
            // Menu items are matched to books by position, not by id. The menu's first entries
            // must be in the same order as bookNames, and there must be at least as many of them.
            MenuItem item = navigationView.getMenu().getItem(index);
            item.setTitle(ChineseConverter.convert(name, AppState.conversionType, getApplicationContext()));
            setMenuItemTypeface(item, AppState.currentTypeface);
        }
        // The settings entry is looked up by id because it sits after the book entries, outside
        // the positional loop.
        MenuItem settingsItem = navigationView.getMenu().findItem(R.id.nav_setting);
        settingsItem.setTitle(ChineseConverter.convert("　　设置", AppState.conversionType, getApplicationContext()));
        setMenuItemTypeface(settingsItem, AppState.currentTypeface);
    }
    /**
     * Wraps the item's current title in a span that sets the given typeface, size 18, over the
     * whole text. It reads the title, so it must run after setTitle. A later plain setTitle would
     * drop the span.
     */
    private void setMenuItemTypeface(MenuItem item, Typeface typeface) {
        SpannableString spannedString = new SpannableString(item.getTitle());
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", typeface, 18);
        spannedString.setSpan(typefaceSpan, 0, spannedString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(spannedString);
    }
    /**
     * Must run before setupEssayList, which dereferences essayListView straight away.
     */
    private void bindListView() {
        essayListView = (SKSCustomListView) findViewById(R.id.essayNameListView);
    }
    /**
     * Rebuilds everything that depends on bookIndex: the toolbar title, the header row, a fresh
     * adapter, the background and the restored selection. It is called on start and after every
     * drawer selection.
     */
    private void setupEssayList() {
        toolbar.setTitle(ChineseConverter.convert(AppState.bookNames[AppState.bookIndex], AppState.conversionType, getApplicationContext()));
        // Passing the list as parent with attach set to false lets the header take its layout
        // params from the list without being added to it yet. setHeaderView then does the
        // placement.
        View headContent = LayoutInflater.from(this).inflate(
                R.layout.item_composer_header, essayListView, false);
        essayListView.setHeaderView(headContent);
        adapter = new EssayNameAdapter(MainActivity.this);
        essayListView.setAdapter(adapter);
        essayListView.setBackgroundColor(AppState.backgroundColors[AppState.backgroundIndex]);
        // This is the list position last saved for the current book. It is used both to highlight
        // the row and to scroll to it, so the row the reader last opened is visible.
        int essayDisplayIndex = AppState.essayIndexes.get(AppState.bookIndex);
        // Focus is requested first so the checked state and selection take effect in touch mode.
        // setSelection jumps to the row and smoothScrollToPosition animates any remaining
        // distance. The adapter's own selected position is set as well, so rows it draws can
        // highlight the same entry.
        essayListView.requestFocus();
        essayListView.setItemChecked(essayDisplayIndex, true);
        essayListView.setSelection(essayDisplayIndex);
        essayListView.smoothScrollToPosition(essayDisplayIndex);
        adapter.setSelectedPosition(essayDisplayIndex, true);
        essayListView.setOnItemClickListener(new EssayItemClickListener(this));
    }
    /**
     * Called from onPause. commit writes synchronously and blocks until the file is written, so
     * the values are on disk before another activity reads them.
     */
    public void savePreferences() {
        // The same file name and keys are what the saved state is read back from.
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("lineSpace", AppState.lineSpace);
        editor.putInt("fontSize", AppState.fontSize);
        editor.putInt("fontType", AppState.fontType);
        editor.putInt("textBackgroundIndex", AppState.backgroundIndex);
        editor.putInt("bookIndex", AppState.bookIndex);
        editor.putInt("chineseConversionTypeIndex", AppState.chineseConversionTypeIndex);
        // Both loops assume essayIndexes and readingPercents hold at least as many entries as
        // bookNames. Otherwise get(index) throws.
        int length = AppState.bookNames.length;
        for (int index = 0; index < length; index++) {
            int essayIndex = AppState.essayIndexes.get(index);
            // The key is built from the book name, for example name + "EssayIndex". Changing a
            // name in bookNames orphans that book's saved position.
            editor.putInt(AppState.bookNames[index] + "EssayIndex", essayIndex);
        }
        for (int index = 0; index < length; index++) {
            float readingPercent = AppState.readingPercents.get(index);
            // Reading percents are keyed by bookCodes, while the saved list positions above are
            // keyed by bookNames. The two key schemes must stay apart, or one value would
            // overwrite the other.
            editor.putFloat(AppState.bookCodes[index] + "ReadingPercent", readingPercent);
        }
        editor.commit();
    }

    /**
     * Sends the file, page and percent inside a nested Bundle stored under the extra "bundle", so
     * the receiving activity must unpack that Bundle instead of reading top-level extras.
     * overridePendingTransition must follow startActivity directly to replace the default slide
     * with the right-to-left animation.
     */
    public void openEssayPage(int pageFile, int clickedPage, float clickedPercent) {
        Intent intent = new Intent(this, EssayPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("File", pageFile);
        bundle.putInt("page", clickedPage);
        bundle.putFloat("percent", clickedPercent);
        intent.putExtra("bundle",bundle);
        startActivity(intent);
        this.overridePendingTransition(R.anim.right_left_in, R.anim.right_left_out);
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Any id not matched below leaves bookIndex unchanged, and the list is still rebuilt for
        // the same book.
        int id = item.getItemId();
        // Each menu id maps to the book with the same index. Adding a book needs a new branch
        // here and a new case in onCreate.
        if (id == R.id.nav_item_0) {
            AppState.bookIndex = 0;
        } else if (id == R.id.nav_item_1) {
            AppState.bookIndex = 1;
        } else if (id == R.id.nav_item_2) {
            AppState.bookIndex = 2;
        } else if (id == R.id.nav_item_3) {
            AppState.bookIndex = 3;
        } else if (id == R.id.nav_item_4) {
            AppState.bookIndex = 4;
        } else if (id == R.id.nav_item_5) {
            AppState.bookIndex = 5;
        } else if (id == R.id.nav_item_6) {
            AppState.bookIndex = 6;
        } else if (id == R.id.nav_item_7) {
            AppState.bookIndex = 7;
        } else if (id == R.id.nav_item_8) {
            AppState.bookIndex = 8;
        } else if (id == R.id.nav_item_9) {
            AppState.bookIndex = 9;
        } else if (id == R.id.nav_item_10) {
            AppState.bookIndex = 10;
        } else if (id == R.id.nav_item_11) {
            AppState.bookIndex = 11;
        } else if (id == R.id.nav_item_12) {
            AppState.bookIndex = 12;
        } else if (id == R.id.nav_item_13) {
            AppState.bookIndex = 13;
        } else if (id == R.id.nav_item_14) {
            AppState.bookIndex = 14;
        } else if (id == R.id.nav_item_15) {
            AppState.bookIndex = 15;
        } else if (id == R.id.nav_item_16) {
            AppState.bookIndex = 16;
        } else if (id == R.id.nav_item_17) {
            AppState.bookIndex = 17;
        } else if (id == R.id.nav_item_18) {
            AppState.bookIndex = 18;
        } else if (id == R.id.nav_item_19) {
            AppState.bookIndex = 19;
        } else if (id == R.id.nav_item_20) {
            AppState.bookIndex = 20;
        } else if (id == R.id.nav_item_21) {
            AppState.bookIndex = 21;
        } else if (id == R.id.nav_item_22) {
            AppState.bookIndex = 22;
        } else if (id == R.id.nav_item_23) {
            AppState.bookIndex = 23;
        } else if (id == R.id.nav_item_24) {
            AppState.bookIndex = 24;
        } else if (id == R.id.nav_item_25) {
            AppState.bookIndex = 25;
        } else if (id == R.id.nav_item_26) {
            AppState.bookIndex = 26;
        } else if (id == R.id.nav_item_27) {
            AppState.bookIndex = 27;
        }  else if (id == R.id.nav_item_28) {
            AppState.bookIndex = 28;
        }  else if (id == R.id.nav_setting) {
            Intent launchSettingIntent = new Intent(this, MoreActivity.class);
            startActivity(launchSettingIntent);
        }

        // This rebuilds the title, adapter and selection for the book just chosen, then closes
        // the drawer. It returns true so the tapped item shows as checked.
        setupEssayList();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (TitleToolbar) findViewById(R.id.toolbar);
        // The title is blanked before the toolbar becomes the action bar so no default label
        // shows. setupEssayList later fills in the book name.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon in the toolbar and opens the drawer when it is tapped.
        // syncState aligns the icon with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header is inflated in code, so its views are found through headerLayout and not
        // through findViewById on the activity.
        View headerLayout = navigationView.inflateHeaderView(R.layout.nav_header_main);
        completeNameView = (TextView) headerLayout.findViewById(R.id.appCompleteNameTextView);
        // The font must be resolved here, before styleNavigationView and the adapter use
        // AppState.currentTypeface. Values 1 to 3 load a font file from assets. 0 and any other
        // value fall back to the system default.
        switch (AppState.fontType) {
            case 0:
                AppState.currentTypeface = Typeface.DEFAULT;
                break;
            case 1:
                AppState.currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/lanting.ttf");
                break;
            case 2:
                AppState.currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/songti.ttf");
                break;
            case 3:
                AppState.currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/simkai.ttf");
                break;
            default:
                AppState.currentTypeface = Typeface.DEFAULT;
                break;
        }
        navigationView.setBackgroundColor(AppState.backgroundColors[AppState.backgroundIndex]);
        // These plain titles are set again with a typeface span by styleNavigationView on the next
        // line.
        int length = AppState.bookNames.length;
        for (int index = 0; index < length; index++) {
            String name = "　　" + AppState.bookNames[index];
            MenuItem item = navigationView.getMenu().getItem(index);
            item.setTitle(ChineseConverter.convert(name, AppState.conversionType, getApplicationContext()));
        }
        styleNavigationView(navigationView);
        // This keeps the drawer's checked item in step with the restored bookIndex. An
        // out-of-range index checks the first item but leaves bookIndex itself unchanged.
        switch (AppState.bookIndex) {
            case 0:
                navigationView.setCheckedItem(R.id.nav_item_0);
                break;
            case 1:
                navigationView.setCheckedItem(R.id.nav_item_1);
                break;
            case 2:
                navigationView.setCheckedItem(R.id.nav_item_2);
                break;
            case 3:
                navigationView.setCheckedItem(R.id.nav_item_3);
                break;
            case 4:
                navigationView.setCheckedItem(R.id.nav_item_4);
                break;
            case 5:
                navigationView.setCheckedItem(R.id.nav_item_5);
                break;
            case 6:
                navigationView.setCheckedItem(R.id.nav_item_6);
                break;
            case 7:
                navigationView.setCheckedItem(R.id.nav_item_7);
                break;
            case 8:
                navigationView.setCheckedItem(R.id.nav_item_8);
                break;
            case 9:
                navigationView.setCheckedItem(R.id.nav_item_9);
                break;
            case 10:
                navigationView.setCheckedItem(R.id.nav_item_10);
                break;
            case 11:
                navigationView.setCheckedItem(R.id.nav_item_11);
                break;
            case 12:
                navigationView.setCheckedItem(R.id.nav_item_12);
                break;
            case 13:
                navigationView.setCheckedItem(R.id.nav_item_13);
                break;
            case 14:
                navigationView.setCheckedItem(R.id.nav_item_14);
                break;
            case 15:
                navigationView.setCheckedItem(R.id.nav_item_15);
                break;
            case 16:
                navigationView.setCheckedItem(R.id.nav_item_16);
                break;
            case 17:
                navigationView.setCheckedItem(R.id.nav_item_17);
                break;
            case 18:
                navigationView.setCheckedItem(R.id.nav_item_18);
                break;
            case 19:
                navigationView.setCheckedItem(R.id.nav_item_19);
                break;
            case 20:
                navigationView.setCheckedItem(R.id.nav_item_20);
                break;
            case 21:
                navigationView.setCheckedItem(R.id.nav_item_21);
                break;
            case 22:
                navigationView.setCheckedItem(R.id.nav_item_22);
                break;
            case 23:
                navigationView.setCheckedItem(R.id.nav_item_23);
                break;
            case 24:
                navigationView.setCheckedItem(R.id.nav_item_24);
                break;
            case 25:
                navigationView.setCheckedItem(R.id.nav_item_25);
                break;
            case 26:
                navigationView.setCheckedItem(R.id.nav_item_26);
                break;
            case 27:
                navigationView.setCheckedItem(R.id.nav_item_27);
                break;
            case 28:
                navigationView.setCheckedItem(R.id.nav_item_28);
                break;
            default:
                navigationView.setCheckedItem(R.id.nav_item_0);
                break;
        }

        // Binding must come before setupEssayList, which uses essayListView at once.
        bindListView();
        setupEssayList();

        // The metrics are filled from the default display and kept in AppState for other screens.
        // The division is integer division on widthPixels, so a 1000-pixel width gives
        // thirdScreenWidth 333 and twoThirdsScreenWidth 666.0, dropping the remainder.
        AppState.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(AppState.displayMetrics);
        // A third of the screen width in pixels, stored globally for other screens. For example, a
        // 1080-pixel-wide display gives thirdScreenWidth 360 and twoThirdsScreenWidth 720.
        AppState.thirdScreenWidth = AppState.displayMetrics.widthPixels/3;
        AppState.twoThirdsScreenWidth = 2.0F * AppState.thirdScreenWidth;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainn, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent launchSettingIntent = new Intent(this, MoreActivity.class);
            startActivity(launchSettingIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
        savePreferences();
    }
    @Override
    public void onResume() {
        // Values in AppState may have changed while another screen was in front, so the background
        // colour, drawer labels, typeface and title are reapplied. The existing adapter is told to
        // redraw its rows. On first start this runs right after onCreate and repeats that styling.
        super.onResume();
        essayListView.setBackgroundColor(AppState.backgroundColors[AppState.backgroundIndex]);
        navigationView.setBackgroundColor(AppState.backgroundColors[AppState.backgroundIndex]);
        styleNavigationView(navigationView);
        toolbar.setTitle(ChineseConverter.convert(AppState.bookNames[AppState.bookIndex], AppState.conversionType, getApplicationContext()));
        adapter.notifyDataSetChanged();
    }
}
