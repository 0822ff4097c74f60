/*
 * Startup screen that loads shared reading data into AppState and then moves on to MainActivity.
 * onCreate first restores saved settings with loadPreferences, then for each book reads five index
 * files from the assets, each into its own AppState list, and schedules SplashTimerTask after
 * splashDelay. gotoMain cancels the timer and starts MainActivity, and gotoMainIfReady does so
 * only once the resumed flag is already set, which onPause clears and onResume sets.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.torrimex.zhang.luxunqj.MainActivity;
import com.torrimex.zhang.luxunqj.R;
import com.zqc.opencc.android.lib.ConversionType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RSplashActivity extends Activity {
	private long splashDelay = 2000; //Splash过渡时间，单位ms
	/**
	 * Scheduled in onCreate and cancelled by cancelTimers on leaving or on destroy.
	 */
	private Timer timer;
	private TimerTask timerTask;
    public boolean resumed = false;

    /**
     * Cancels and nulls both, so calling it again does nothing; it is synchronized together with
     * gotoMain.
     */
    private synchronized void cancelTimers(){
    	if(timer != null){
    		timer.cancel();
    		timer = null;
    	}
    	
    	if(timerTask != null){
    		timerTask.cancel();
    		timerTask = null;
    	}
    }
    
    /**
     * A first call only sets resumed, so the move happens on the second call, or on the first if
     * onResume has already set the flag.
     */
    private void gotoMainIfReady(){
    	if(resumed){
    		cancelTimers();
        	Intent intent = new Intent(this, MainActivity.class);  
            startActivity(intent);
            finish();
    	}
    	else
    		resumed = true;
    }
    
    final synchronized void gotoMain(){
    	cancelTimers();
    	Intent intent = new Intent(this, MainActivity.class);  
        startActivity(intent);
        finish();
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	resumed = false;
    	
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// The first onResume only sets the flag; a later one with the flag still set moves on.
    	if(resumed)
    		gotoMainIfReady();
    	resumed = true;
    }

    @Override
    protected void onDestroy(){
    	cancelTimers();
    	super.onDestroy();
    }
    
    /**
     * Settings with no stored value read as 0, which is why lineSpace and fontSize get defaults of
     * 15 and 20 below.
     */
    public void loadPreferences() {
        // Restore preferences
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        AppState.lineSpace = settings.getInt("lineSpace", 0);
        AppState.fontSize = settings.getInt("fontSize", 0);
        AppState.fontType = settings.getInt("fontType", 0);
        AppState.backgroundIndex = settings.getInt("textBackgroundIndex", 0);
        AppState.bookIndex = settings.getInt("bookIndex", 0);
        AppState.chineseConversionTypeIndex = settings.getInt("chineseConversionTypeIndex", 0);
        // Index 0 is traditional Chinese (Taiwan), 1 Hong Kong and 2 is NNC; any other value falls
        // back to the Taiwan type.
        if(AppState.chineseConversionTypeIndex==0){
            AppState.conversionType = ConversionType.S2TW;
        }else if(AppState.chineseConversionTypeIndex==1){
            AppState.conversionType = ConversionType.S2HK;
        }else if(AppState.chineseConversionTypeIndex==2){
            AppState.conversionType = ConversionType.NNC;
        }else{
            AppState.conversionType = ConversionType.S2TW;
        }

        int bookLength = AppState.bookNames.length;

        // The essay-index keys use book names and the reading-percent keys use book codes, as
        // MainActivity.savePreferences writes them. These lists are appended to, so calling this
        // twice duplicates entries.
        for (int i = 0; i < bookLength; i++) {
            String bookNameString = AppState.bookNames[i];
            int essayIndex = settings.getInt(bookNameString + "EssayIndex", 0);
            AppState.essayIndexes.add(essayIndex);
        }

        for (int i = 0; i < bookLength; i++) {
            String bookCodeString = AppState.bookCodes[i];
            float readingPercent = settings.getFloat(bookCodeString + "ReadingPercent", 0.0f);
            AppState.readingPercents.add(readingPercent);
        }

        if (AppState.lineSpace == 0) {
            AppState.lineSpace = 15;
        }
        if (AppState.fontSize == 0) {
            AppState.fontSize = 20;
        }

    }

    /**
     * Stores one list per book, one asset line per entry, in the order books are loaded; a failed
     * read is printed and adds nothing for that book.
     */
    public void loadEssayFiles(int currentIndex, String fileName) {
        ArrayList<String> thisBookList = new ArrayList<String>();
        try {
            InputStreamReader isReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader reader = new BufferedReader(isReader);
            String line;
            while ((line = reader.readLine()) != null) {
                thisBookList.add(line);

            }
            reader.close();
            AppState.essayFiles.add(thisBookList);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadEssayTitles(int currentIndex, String fileName) {
        ArrayList<String> thisBookList = new ArrayList<String>();
        try {
            InputStreamReader isReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader reader = new BufferedReader(isReader);
            String line;
            while ((line = reader.readLine()) != null) {
                thisBookList.add(line);
            }
            reader.close();
            AppState.essayTitles.add(thisBookList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadChapterTitles(int currentIndex, String fileName) {
        ArrayList<String> thisBookList = new ArrayList<String>();
        try {
            InputStreamReader isReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader reader = new BufferedReader(isReader);
            String line;
            while ((line = reader.readLine()) != null) {
                thisBookList.add(line);
            }
            reader.close();
            AppState.chapterTitles.add(thisBookList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first line, as comma-separated integers: "3,5,2" becomes [3, 5, 2]. An empty
     * file or a part that is not a number raises an exception that is caught, so nothing is added.
     */
    public void loadChapterCounts(int currentIndex, String fileName) {
        ArrayList<Integer> thisBookList = new ArrayList<Integer>();
        try {
            InputStreamReader isReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader reader = new BufferedReader(isReader);
            String line=reader.readLine();
            String[] counts=line.split(",");
            for(String count:counts){
                thisBookList.add(Integer.parseInt(count));
            }

            reader.close();
            AppState.chapterCounts.add(thisBookList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same format as loadChapterCounts: the first line split on commas, each part parsed
     * as an integer.
     */
    public void loadChapterIndexes(int currentIndex, String fileName) {
        ArrayList<Integer> thisBookList = new ArrayList<Integer>();
        try {
            InputStreamReader isReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader reader = new BufferedReader(isReader);
            String line=reader.readLine();
            String[] indexes=line.split(",");
            for(String index:indexes){
                thisBookList.add(Integer.parseInt(index));
            }

            reader.close();
            AppState.chapterIndexes.add(thisBookList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Preferences are loaded first; AppState.bookIndex and the conversion type they set are
        // read later by the reader screen.
        RSplashActivity.this.loadPreferences();
        int bookLength = AppState.bookCodes.length;
        for (int i = 0; i < bookLength; i++) {

            String bookNameString = AppState.bookNames[i];
            String bookCodeString = AppState.bookCodes[i];

            // Each book's index files are under book/<book name>/ and named <book
            // code>_<kind>.txt.
            String essayFileString = "book/" + bookNameString + "/" + bookCodeString + "_essayfile.txt";
            String essayTitleString = "book/" + bookNameString + "/" + bookCodeString + "_essaytitle.txt";
            String chapterString = "book/" + bookNameString + "/" + bookCodeString + "_chapter.txt";
            String chapterCountString = "book/" + bookNameString + "/" + bookCodeString + "_chaptercount.txt";
            String chapterIndexString = "book/" + bookNameString + "/" + bookCodeString + "_chapterindex.txt";

            // Calls run in book order, so entry i of each AppState list belongs to book i as long
            // as every earlier file loaded.
            RSplashActivity.this.loadEssayFiles(i, essayFileString);
            RSplashActivity.this.loadEssayTitles(i, essayTitleString);
            RSplashActivity.this.loadChapterTitles(i, chapterString);
            RSplashActivity.this.loadChapterCounts(i, chapterCountString);
            RSplashActivity.this.loadChapterIndexes(i, chapterIndexString);

        }


        // The timer starts only after all the loading above, so the delay counts from the end of
        // loading.
        timer = new Timer();
    	timerTask = new SplashTimerTask(this);
    	timer.schedule(timerTask, splashDelay);

	}

    
}
