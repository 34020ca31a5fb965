/*
 * Draws and drives the main menu. The screen field selects among the menu (0), an info image (1)
 * and a full-screen advertisement (5), and an AdPanel banner is painted on the first two.
 * pointerPressed hit-tests the same layout as menuScreen and replays taps as key codes -5 or -7;
 * commandAction does the same for the BACK command. Choosing the second item opens the full-screen
 * ad. advertisementsCallBack then moves on to the info screen, or hands the callback to GameCanvas
 * when the MIDlet's flag is 2.
 */
package com.ralmetro;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdPanel;
import obsatra.AdPanelListener;

/**
 * The main menu canvas. The <b>MainCanvas</b> shows the menu, the info
 * screen and the advertisements.
 */
public class MainCanvas extends Canvas implements CommandListener,
    AdPanelListener {

    HungryChicken mmd;
    MainCanvas mc;
    int SW, SH;
    public static boolean isTouchEnable = false;
    Image bg, back,help;
    Image[] menuimage,menuimage2;
    String[] menu = {"/res/menu/mainmenu1.png", "/res/menu/mainmenu2.png",
                    "/res/menu/mainmenu3.png"};
    String[] menu1 = {"/res/menu/mainmenu1selected.png", "/res/menu/mainmenu2selected.png",
    	"/res/menu/mainmenu3selected.png"};
    private int Maximummenu=3;
    int screen=0;int menuscreen=0;int infoscreen=1;
    int cordX,ycord,Gap;
    /**
     * Runs from 0 to Maximummenu inclusive; the value Maximummenu highlights no menu item and
     * gives focus to the AdPanel instead.
     */
    int SelIndex=0;
    private Command backCommand;
    private AdPanel advertisements;

    int fullAdScreen =5;
    private int skipAction;

    /**
     * Default constructor.
     * @param md The main HungryChicken object.
     */
    public MainCanvas(HungryChicken md) {
        setFullScreenMode(true);

        mmd = md;
        SW = getWidth();
        SH = getHeight();
        // The arrays are sized while Maximummenu is still 3, so all three image pairs load below
        // even when it drops to 2 and only two are drawn.
        menuimage=new Image[Maximummenu];
        menuimage2=new Image[Maximummenu];
        // HungryChicken.isRFWP must already be settled, since it is handed to the panel here.
        advertisements = AdPanel.create(md, SW, SH, this, this,HungryChicken.isRFWP);
        advertisements.setBackgroundColor(0x008000);
        if(HungryChicken.isNokiaAsha501()){
        	Maximummenu=2;
        }
        else Maximummenu=3;
        if(HungryChicken.isNokiaAsha501()){
        	backCommand = new Command("BACK",Command.BACK,1);
        	// The BACK command exists only when isNokiaAsha501() is true; otherwise a drawn back
        	// image is tapped instead.
        	addCommand(backCommand);setCommandListener(this);
        }
        try {
            back = Image.createImage("/res/menu/back.png");
            back=CommanFunctions.scale(back, SW*20/100, SH*10/100);
            help = Image.createImage("/res/menu/info.png");
            help=CommanFunctions.scale(help, SW, SH);
            bg = Image.createImage("/res/menu/background.png");
            bg=CommanFunctions.scale(bg, SW,SH);
            for (int i = 0; i < 3; i++) {
                menuimage[i] = Image.createImage(menu[i]);
                menuimage[i]=CommanFunctions.scale(menuimage[i], CommanFunctions.getPercentage(SW,60),CommanFunctions.getPercentage(SH,18));
                menuimage2[i] = Image.createImage(menu1[i]);
                menuimage2[i]=CommanFunctions.scale(menuimage2[i], CommanFunctions.getPercentage(SW,60),CommanFunctions.getPercentage(SH,18));

            }
        } catch (Exception e) {
        }
        Gap=(SH * 12)/100;
        // Centres the block; e.g. SH 320 gives Gap 38 and, with three items, ycord (320 - (3 +
        // 76)) / 2 = 120.
        ycord=(SH - (Maximummenu+(Gap*(Maximummenu-1))))/2;
        setData();
     }
      void setData(){
		  cordX=SW/2;
	  }

    protected void paint(Graphics g) {
    	System.out.println("value of screen:"+screen);
    	advertisements.setListener(this);
    	if(screen ==menuscreen){
    		g.drawImage(bg, 0, 0, Graphics.TOP | Graphics.LEFT);
    		menuScreen(g);
    	}
    	else if(screen ==infoscreen){
    		g.drawImage(bg, 0, 0, Graphics.TOP | Graphics.LEFT);
    		g.drawImage(help, SW/2, SH/2, Graphics.HCENTER|Graphics.VCENTER);
    		advertisements.setFullScreen(false);
            advertisements.paint(g, 0, 0);
    	}
    	else if(screen ==fullAdScreen){
    		advertisements.setFullScreen(true);
    		// When paintFullScreen returns false, the skip code is delivered as if the panel had
    		// sent it, which moves on to the info screen once skipAction is 1.
    		boolean b=advertisements.paintFullScreen(g);
    		if(!b){
    			advertisementsCallBack(AdPanel.skipAddCode);
    		}
    	}
    	// The menu and info screens get the banner; the full-screen ad paints alone.
    	if(screen != fullAdScreen){
    		advertisements.setFullScreen(false);
            advertisements.paint(g, 0, 0);
    	}
    	if(screen ==infoscreen){
    		if(!HungryChicken.isNokiaAsha501())
    			g.drawImage(back, SW, SH, Graphics.BOTTOM | Graphics.RIGHT);
    	}
    }
    
    private void menuScreen(Graphics g){
    	// Items go at half the running Tycord: with ycord 120 and image height h, rows start at y
    	// 60, then (158 + h) / 2. The selected index draws from menuimage and the rest from
    	// menuimage2; each step uses menuimage heights.
    	int Tycord=ycord;int Xcord=SW/2-menuimage[0].getWidth()/2;
        for(int i=0;i<Maximummenu;i++){
        	if(SelIndex==i){
        		g.drawImage(menuimage[i], Xcord,Tycord/2, 0);
        		Tycord =Tycord+Gap+menuimage[i].getHeight();
        	}
        	else{
        		g.drawImage(menuimage2[i], Xcord,Tycord/2, 0);
        		Tycord =Tycord+Gap+menuimage[i].getHeight();
        	}
        }
    }

    
    protected void keyPressed(int keyCode) {
    	// Item 0 opens the game and calls gc.handledSound(2). Item 1 opens the full-screen ad and
    	// sets skipAction so the ad's callback leads to the info screen. Item 2 goes through
    	// midpStop.
    	if(keyCode == -5){// -5 select key
    		if(screen==menuscreen){//menu screen
    			if(SelIndex==0){
    				mmd.callGameCanvas();
    				mmd.gc.handledSound(2);
    			}
    			else if(SelIndex==1){
        			screen=fullAdScreen;skipAction=1;
    			}
    			else if(SelIndex==2){
    				mmd.midpStop();
    			}
        	}
	      }
    	else if(keyCode == -2){// -2 down arrow
    		 if(screen==menuscreen){
    		 	// With three items, down cycles 0, 1, 2, 3, 0; reaching Maximummenu focuses the
    		 	// AdPanel through its second argument, and any other index clears focus.
    		 	if(SelIndex == Maximummenu){
    		 		SelIndex=0;
    		 	    }
    		 	else SelIndex++;
    		 	if(SelIndex == Maximummenu ){
    		    	advertisements.setFocus(false, true);}
    		    else advertisements.setFocus(false, false);
    		 }
    	    }
       else if(keyCode == -1){// -1 up arrow
           if(screen==menuscreen){
    		 // Up wraps 0 to Maximummenu, which focuses the AdPanel through its first argument.
    		 if(SelIndex ==0){
    		 	SelIndex =Maximummenu;
    		 	}
    		 else SelIndex--;
    		 if(SelIndex == Maximummenu ){
		    	advertisements.setFocus(true, false);}
    		 else advertisements.setFocus(false, false);
    		}
        }
       else if(keyCode == -7){
    	  // -7 only leaves the info screen; on the menu it does nothing here.
    	  if(screen==infoscreen){
    		  screen=menuscreen;
    	  	}
     	}
    	// On the info screen, up and down only choose AdPanel focus by writing 1 or 2 into
    	// SelIndex. That value remains when -7 returns to the menu, so item 1 or 2 is then
    	// highlighted.
    	if(screen ==infoscreen){ 
    		if(keyCode == -1){// -1 up arrow
    			SelIndex=1;
    	    	if(SelIndex == 1){
    			   	advertisements.setFocus(true, false);}
    			    else advertisements.setFocus(false, false);
    		}
    	    else if(keyCode == -2){// -2 down arrow
    	    	 SelIndex=2;
    	    	 if(SelIndex == 2 ){
			    	advertisements.setFocus(false, true);}
			    else advertisements.setFocus(false, false);
    	    }
    	    else if(keyCode == -5){// -5 select key
    	    	if(SelIndex != 1){
    	    		 if(SelIndex ==2){
    	    	     }
    	    	}
    	    }
    	  }
    	// Every key, including those acted on above, is also passed to the AdPanel before the
    	// repaint.
    	advertisements.keyPressed(keyCode);
    	repaint();
    }
  protected void pointerPressed(int x, int y) {
	  int Tycord=ycord;int Xcord=SW/2-menuimage[0].getWidth()/2;
	  if(screen ==menuscreen){
	    	for(int i=0;i<Maximummenu;i++){
	    		// Uses the same geometry as menuScreen; a hit selects the item and runs it through
	    		// keyPressed(-5), which also forwards -5 to the AdPanel and repaints.
	    		if(x > Xcord && x<Xcord+menuimage[i].getWidth()&&y>Tycord/2 && y<Tycord/2+menuimage[i].getHeight()){
	    			SelIndex=i;
	    			keyPressed(-5);
	    		}
	    		 Tycord =Tycord+Gap+menuimage[i].getHeight();
	    	}
	    }
	   if(!HungryChicken.isNokiaAsha501()){
		   if(screen !=menuscreen){
			   // On any non-menu screen, a tap inside the bottom-right back image acts as -7 and
			   // returns before the AdPanel sees it.
			   if(x >SW-back.getWidth() && y >SH-back.getHeight()){
				   keyPressed(-7);
				   return;
			   }
		   }
	    }
	   advertisements.pointerPressed(x, y);
       repaint();
    }

public void commandAction(Command c, Displayable d) {
	  if ( c == backCommand){
			// Off the menu the command acts as the -7 key; on the menu it ends the app through
			// midpStop.
			if(screen != menuscreen)
				keyPressed(-7);
			else{
				mmd.midpStop();
			}
		}
	
}

public void advertisementsCallBack(int i) {
	// Flag 2 routes the callback to the static GameCanvas.gc and skips the menu logic.
	if(HungryChicken.midlet.flag==2){
		// appeared in the game 
		GameCanvas.gc.advertisementsCallBack(i);
		return;
	}
	// skipAction is never reset in this class, so after the first full-screen ad every later
	// callback here also leads to the info screen.
	if(skipAction==1)
		{
		screen= infoscreen;
		}
	
    repaint();
}
public void refresh(){
	repaint();
}

   
}
