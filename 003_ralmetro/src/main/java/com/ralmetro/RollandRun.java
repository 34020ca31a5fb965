package com.ralmetro;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet: reads the JAD properties, picks the splash or menu path, builds both canvases and
 * starts the ad manager when the menu path is taken.
 */
public class RollandRun extends MIDlet implements obsatra.AppListener {

     private String moreAppUrl = "http://apps.example/moreApp/smfa.html";
   private obsatra.AdCanvas adController;
    public Display display; 
    public static RollandRun midlet;
     GameCanvas gameCanvas;
    private MainMenuCanvas mainCanvas; 

    public static String pasString = "Yes";
    private String adKey = "CheckADD";
    public static String isRFWP = "";
    private boolean rfwpFromServer = false;
    public int fulladSkipAction;
    public int flag;

    public RollandRun() {
        display = Display.getDisplay(this);

                try {
                    ConfigValue.SmId = getAppProperty("SMID");
                    ConfigValue.OnOffPath = getAppProperty("STATS");
                    ConfigValue.isOFi = getAppProperty("IOF");
                    // Throws on a missing or non-numeric SMID; the catch below then leaves SmIdint
                    // at its previous value and construction goes on.
                    ConfigValue.SmIdint = Integer.parseInt(ConfigValue.SmId);
                    
                } catch (Exception exception) {
                   
                    exception.printStackTrace();
                }
         
            // Set before any canvas is built so code reaching the static midlet during
            // construction sees this instance.
            midlet=this;
            String response = "";
            boolean adsOn=false;
            try{
                      // A null IOF throws here and skips the rest of the constructor, so no canvas
                      // is created at all.
                      if(ConfigValue.isOFi.equalsIgnoreCase("No")){
                          RollandRun.isRFWP  = RollandRun.pasString;
                          Configuration.Set(adKey, RollandRun.pasString);
                      }
                   
                   // Reads back the stored flag; when IOF was "No" it was just written, so this
                   // always matches pasString on that path.
                   RollandRun.isRFWP = Configuration.Get(adKey);
                   SplashCanvas splashCanvas = null;
                   // When the flag is already "Yes", no splash is created and the menu is built
                   // straight away.
                   if(RollandRun.isRFWP.equalsIgnoreCase(RollandRun.pasString)){
                        mainCanvas = new MainMenuCanvas(this);
                        adsOn=true;
                   }
                   else{
                    // adsOn is still false here, so the splash starts unskippable until canSkip is
                    // set below.
                    splashCanvas = new SplashCanvas(this, adsOn);
                    display.setCurrent(splashCanvas);
                    try {
                         // A failing lookup is ignored and treated like an empty value.
                         response =HTTPPost.instanse().HttpByPost(obsatra.AdPanel.adFlagUrl);
                    } catch (Exception e) {
                    }
                    if (response == null) {
                            response = "";
                    }
                    // A "Yes" answer is noted and persisted, so the next launch takes the direct
                    // path.
                    if (response.equalsIgnoreCase(RollandRun.pasString)) {
                            rfwpFromServer = true;
                            isRFWP  = RollandRun.pasString;
                            Configuration.Set(adKey, RollandRun.pasString);
                            adsOn=true;
                    }
                 mainCanvas = new MainMenuCanvas(this);
                
                }
    
            // Built after mainCanvas so both exist before any ad callback or key press can switch
            // screens.
            createGameCanvas();
            // splashCanvas is null on the first branch, but adsOn is always true there, so the else
            // never dereferences it.
            if(adsOn){
                initAds();
            } else {
                // the splash screen only waits for a key when no start ad is shown
                splashCanvas.canSkip =true;
            }
             
            }catch (Exception exception) {
                    exception.printStackTrace();
		}
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        display.setCurrent(gameCanvas);
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    private void createGameCanvas() {

            gameCanvas= new GameCanvas(this);
            
    }

    
    public void ExisMainApp() {
            destroyApp(true);
    }
    
    
    /**
     * Without the flag the app exits at once; with it the ad manager runs its exit flow instead of
     * destroying directly.
     */
    public void midpStop() {
        
        if(!RollandRun.isRFWP.equalsIgnoreCase(RollandRun.pasString)){
                 destroyApp(true);
        }else
        {
        adController = new obsatra.AdCanvas(this, ConfigValue.SmIdint, ConfigValue.OnOffPath, this);
        adController.dismiss();
        }
    }

    /**
     * Empty or non-http URLs fall back to moreAppUrl; platformRequest failures are swallowed.
     */
    public void iOpenUrl(String url)
    {
        System.out.println("iOpenUrl " + url);
    // A null url throws here, before the try below.
    if(url.length()==0 || !url.startsWith("http")){
             url=moreAppUrl;
        }
    try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
            return;
          
        } catch (Exception e) {
            return;
        }
    }
    
   
    /**
     * True only when the platform string contains both "50" and "Asha".
     */
    public static boolean isNokiaAsha501() {
        String model = System.getProperty("microedition.platform");
        return model != null && model.indexOf("50") != -1 && model.indexOf("Asha") != -1;
    }

    /**
     * Both branches build the same skippable splash, so the flag has no visible effect.
     */
    public void startMainApp() {
            if (RollandRun.isRFWP.equalsIgnoreCase(RollandRun.pasString) && !rfwpFromServer) {
                 SplashCanvas splashCanvas = new SplashCanvas(this, true);
		 display.setCurrent(splashCanvas);
            } else {
                  SplashCanvas splashCanvas = new SplashCanvas(this, true);
                display.setCurrent(splashCanvas);
            }
        }
    
    private void initAds() {
        adController = new obsatra.AdCanvas(this, ConfigValue.SmIdint, ConfigValue.OnOffPath, this);
        adController.show();
    }

}
