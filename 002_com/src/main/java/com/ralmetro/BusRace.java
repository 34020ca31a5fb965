/*
 * Starts the game: the constructor copies the SMID, STATS and IOF app properties into AppConfig,
 * then reads a flag from RecordStorage or, when the stored flag is not Yes, from AdFlagClient.
 * When the flag equals pasString it builds the menu and game canvases and shows AdCanvas ads at
 * once; otherwise it builds them behind a splash that later becomes ready for input. isRFWP keeps
 * the flag for midStop, startMainApp and RaceCanvas, and the other screens switch views through
 * callMainCanvas and callGameCanvas.
 */
package com.ralmetro;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import obsatra.AdCanvas;
import obsatra.AdPanel;
import obsatra.AppListener;

public class BusRace extends MIDlet implements AppListener {

	public Display display;
	public static BusRace midlet;
	RaceCanvas gameCanvas;
	
	private MenuCanvas menuCanvas;
	public SplashCanvas loadingCanvas;
	
    private String moreAppUrl="http://apps.example/moreApp/smfa.html";
	public static String pasString="Yes";
	private String checkAddKey = "CheckADD";
	public static String isRFWP = "";

    private boolean rfwpFromServer = false;

    private AdCanvas adManager;


	public BusRace() {
			


		display = Display.getDisplay(this);
		
		try {
			AppConfig.smidValue = getAppProperty("SMID");
			AppConfig.statsValue= getAppProperty("STATS");
			AppConfig.iofValue= getAppProperty("IOF");
			// A missing or non-numeric SMID makes parseInt throw; the catch leaves smidId at 0.
			AppConfig.smidId = Integer.parseInt(AppConfig.smidValue);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		midlet = this;
		String response = "";
		try {
			// IOF set to No stores Yes, so the read below takes the ads branch without asking the
			// server.
			if (AppConfig.iofValue.equalsIgnoreCase("No")){
				isRFWP = pasString;
				RecordStorage.saveRecord(checkAddKey, pasString);
			}
			isRFWP = RecordStorage.readRecord(checkAddKey);
			if(isRFWP.equalsIgnoreCase(pasString)) {				
				menuCanvas = new MenuCanvas(this);
				createGameCanvas();
				startAds();				
			} else {
				SplashCanvas spc = new SplashCanvas(this, false);
                display.setCurrent(spc);

                try {
                    // A failed fetch or a null reply counts as an empty answer, which takes the
                    // no-ads branch.
                    response = AdFlagClient.getInstance().fetchAdFlag(AdPanel.adFlagUrl);
                } catch (Exception ex) {
                    // ignore
                }
				
				if (response == null) {
					response = "";
				}
				if (response.equalsIgnoreCase(pasString)) {
					rfwpFromServer = true;
					isRFWP = pasString;
					RecordStorage.saveRecord(checkAddKey, pasString);				
					menuCanvas = new MenuCanvas(this);
					createGameCanvas();
					startAds();
				} else {
					menuCanvas = new MenuCanvas(this);
					createGameCanvas();
					// The splash was shown with ready false; only now that menuCanvas exists does
					// it accept input.
					spc.ready = true;
				}
			}
		} catch (Exception ex) {
				ex.printStackTrace();
		}
	}
	
	public void callGameCanvas() {
		display.setCurrent(gameCanvas);
	}
	
	public void iOpenUrl( String str ){
		System.out.println( "iOpenUrl " + str );
		if( str.length() == 0 || !str.startsWith( "http" ) ){
			str = moreAppUrl;
		}
		try {
			System.out.println( "iOpenUrl " + str );
			platformRequest( str );
		} catch ( Exception ex ) {
			System.out.println( "exception" );
		}
	}

    /**
     * True only when microedition.platform contains both tested substrings; a null property gives
     * false.
     */
    public static boolean isNokiaAsha501() {
        boolean isAsha = false;
		String model = System.getProperty("microedition.platform");
		System.out.println("model:" + model);
		if (model != null) {
			if ((model.indexOf("50") != -1) && (model.indexOf("Asha") != -1)) {
				isAsha = true;
			}
		}
		System.out.println("isAsha:" + isAsha);
        return isAsha;
    }
	
	public void callMainCanvas() {
		display.setCurrent(menuCanvas);
	}

    public void pauseApp() {
    }
    public void startApp() {
    }
		
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
	/**
	 * Exits at once without the flag; with it, an AdCanvas is built and dismissed instead.
	 */
	public void midStop() {
		if (!isRFWP.equalsIgnoreCase(pasString))
			destroyApp(true);
		else {
			adManager = new AdCanvas(this, AppConfig.smidId, AppConfig.statsValue, this);
			adManager.dismiss();
		}
	}
	/**
	 * Both branches show a ready splash, so the next key or touch after its delay opens the menu.
	 */
	public void startMainApp() {
		if (isRFWP.equalsIgnoreCase(pasString) && rfwpFromServer == false) {
			SplashCanvas sc = new SplashCanvas(this, true);
            display.setCurrent(sc);
		} else {
			SplashCanvas spc = new SplashCanvas(this, true);
            display.setCurrent(spc);
		}
	}
	
	public void ExisMainApp() {
		destroyApp(true);
	}

	private void createGameCanvas() {
		gameCanvas = new RaceCanvas(this);	
	}
	
	private void startAds() {
		adManager = new AdCanvas(this, AppConfig.smidId, AppConfig.statsValue, this);
		adManager.show();
		
	}
	
}
