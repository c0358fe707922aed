/*
 * Builds and runs the game's main menu as a stage of layered images, text buttons and icon
 * buttons, all created once in the constructor. Painted order follows the order actors are added,
 * so the background comes first and the controls last. Click listeners hand off to the game,
 * audio, language and platform singletons: they start a level, open the help screen, confirm a new
 * game, toggle volume, cycle the language, rate the game or open an external page. Each frame
 * render scrolls the two imgTuman images and syncs the purchase button with the ads-free flag
 * before the stage draws. The back key opens either an exit dialog or a rating dialog, depending
 * on the stored "isRated" flag.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.lib.TextButton;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

public class MainMenuScreen extends BaseScreen {

    /**
     * Layout constants for the three stacked text buttons, in the same 1024 by 614 coordinate
     * space the images use. A row k sits at y = buttonPosTop + (buttonHeight +
     * buttonHeightDistance) * k, so help, start and continue land at y 30, 140 and 250.
     */
    private Float buttonWidth = 320f;
    private Float buttonHeight = 100f;
    private Float buttonPadding = 30f;
    private Float buttonPosTop = 30f;
    private Float buttonHeightDistance = 10f;
    /**
     * Horizontal pixels imgTuman and imgTuman2 move each frame. render ignores delta, so the
     * scroll speed follows the frame rate.
     */
    float speed = 0.5f;
    Image imgTuman, imgTuman2;
    private TextButton continueButton, startButton, helpButton;
    Button buttonPurchase;
    private Button buttonRate, buttonFacebook;
    LanguageButton language;
    Dialog exitGameDialog;
    Dialog rateGameDialog;

    public MainMenuScreen() {
        super();
        //load menu resources
        ResourcesManager.getInstance().loadMainMenuResources();
        AudioManager.getInstance().playBackground("sfx/menuBackground.mp3");
        Gdx.app.log("new","imgBg");
        //pozadi
        Image imgBg = new Image(ResourcesManager.getInstance().getTexture("gfx/menu/mainMenuBackground.png"));
        imgBg.setSize(1024, 614);
        addActor(imgBg);
        Gdx.app.log("new","imgMoon");
        //mesic
        Image imgMoon = new Image(ResourcesManager.getInstance().getTexture("gfx/menu/mainMenuMoon.png"));
        imgMoon.setSize(976f, 976f);
        imgMoon.setPosition(0, 0);
        this.addActor(imgMoon);
        // repeat(-1) loops forever: the moon fades to 0.7 alpha over 2 seconds and back to full
        // over 2 seconds.
        imgMoon.addAction(Actions.repeat(-1, Actions.sequence(Actions.alpha(0.7f, 2f), Actions.alpha(1f, 2f))));


        Image imgCloud = new Image(ResourcesManager.getInstance().getTexture("gfx/menu/mainMenuCloud_top.png"));
        imgCloud.setPosition(690f, 342f);
        this.addActor(imgCloud);
        //domy
        Image imgHouses = new Image(ResourcesManager.getInstance().getTexture("gfx/menu/mainMenuHouses.png"));
        imgHouses.setPosition(0f, 0f);

        this.addActor(imgHouses);
        //tuman
        imgTuman = new Image(ResourcesManager.getInstance().getTexture("gfx/menu/mainMenuTuman.png"));


        // imgTuman and imgTuman2 are both 1024 wide and start side by side at x 0 and 1024, so
        // together they cover the screen while render slides them left.
        imgTuman.setPosition(0f, 0f);
        imgTuman.setWidth(1024f);
        addActor(imgTuman);
        imgTuman2 = new Image(ResourcesManager.getInstance().getTexture("gfx/menu/mainMenuTuman.png"));
        imgTuman2.setWidth(1024f);
        imgTuman2.setPosition(1024f, 0f);
        addActor(imgTuman2);

        Image imgBut = new Image(ResourcesManager.getInstance().getTexture("gfx/menu/mainMenuBut.png"));
        imgBut.setPosition(600, 400);
        this.addActor(imgBut);
        //Logo
        Image imgLogo = new Image(ResourcesManager.getInstance().getTexture("gfx/menu/mainMenuLogo.png"));

        imgLogo.setPosition(50, 410);
        imgLogo.setScale(1.5f);
        this.addActor(imgLogo);
        //werWolf
        Image imgWerwolf = new Image(ResourcesManager.getInstance().getTexture("gfx/menu/mainMenuimgWerwolf.png"));
        // Right-aligned against the 1024-wide screen using the image's own width. Its pulse dims
        // to 0.9 over 2 seconds and recovers in half a second.
        imgWerwolf.setPosition(1024 - imgWerwolf.getWidth(), 0);
        imgWerwolf.addAction(Actions.repeat(-1, Actions.sequence(Actions.alpha(0.9f, 2f), Actions.alpha(1f, 0.5f))));
        this.addActor(imgWerwolf);

        //This continue button
        continueButton = new TextButton("CONTINUE", ResourcesManager.getInstance().getUISkin());

        continueButton.setPosition(this.buttonPadding, this.buttonPosTop + ((this.buttonHeight + this.buttonHeightDistance) * 2f));
        continueButton.setSize(this.buttonWidth, this.buttonHeight);
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //start the game
                GameManager.getInstance().startLevel(false);
                GameManager.getInstance().getPreferences().flush();
            }
        });
        addActor(continueButton);

        //This start button
        startButton = new TextButton("NEW_GAME", ResourcesManager.getInstance().getUISkin());

        startButton.setPosition(this.buttonPadding, this.buttonPosTop + ((this.buttonHeight + this.buttonHeightDistance) * 1f));
        startButton.setSize(this.buttonWidth, this.buttonHeight);
        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //ask before starting a new game
                Dialog newGameDialog = new Dialog("", ResourcesManager.getInstance().getUISkin()) {
                    @Override
                    protected void result(Object object) {
                        if (object instanceof Boolean && ((Boolean) object).equals(true)) {
                            //start the game
                            GameManager.getInstance().startLevel(true);

                        }
                    }
                }.button(LanguageManager.getInstance().getTranslationById("YES"), true).button(LanguageManager.getInstance().getTranslationById("NO"), false);
                newGameDialog.pad(40f);
                newGameDialog.setMovable(false);

                newGameDialog.text(LanguageManager.getInstance().getTranslationById("progress_will_be_lost"));
                // Inside the listener, this is the ClickListener, so self() supplies the screen as
                // the stage to show the dialog on.
                newGameDialog.show(self());
            }
        });
        addActor(startButton);

        //help button
        helpButton = new TextButton("HELP", ResourcesManager.getInstance().getUISkin());
        helpButton.setSize(this.buttonWidth, this.buttonHeight);
        helpButton.setPosition(this.buttonPadding, this.buttonPosTop + ((this.buttonHeight + this.buttonHeightDistance) * 0f));
        helpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //open the help screen
                Quest.getInstance().setScreen(new HelpScreen());
            }
        });
        addActor(helpButton);

        // Shown only on Android when ads are not yet removed. Elsewhere buttonPurchase stays null,
        // which render checks for.
        if (Configuration.currentPlatform.equals(Configuration.PlatformType.ANDROID) && !Quest.getInstance().adsFree) {
            //purchaseButton
            buttonPurchase = new Button(ResourcesManager.getInstance().getUISkin(), "purchaseButton");
            // The bottom-right icons share one formula, x = 1024 - width * n - 10 * n and y = 10
            // (buttonPadding / 3). With n = 4 for purchase, 3 for rate, 2 for the external link
            // and 1 for sound, they line up right to left, 10 apart, as long as all icons have the
            // same width.
            buttonPurchase.setPosition(1024 - buttonPurchase.getWidth() * 4f - buttonPadding / 3f * 4f, buttonPadding / 3f);
            buttonPurchase.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Quest.getInstance().getActivity().purchase();
                }
            });
            addActor(buttonPurchase);
        }

        //rateButton
        buttonRate = new Button(ResourcesManager.getInstance().getUISkin(), "rateButton");
        buttonRate.setPosition(1024 - buttonRate.getWidth() * 3f - buttonPadding / 3f * 3f, buttonPadding / 3f);
        buttonRate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    // isRated is written and flushed before rate() is called, so the back key
                    // stops offering the rating dialog even if rate() then throws. Any exception
                    // here is swallowed.
                    Quest.getInstance().getGamePreferences().putBoolean("isRated", true);
                    Quest.getInstance().getGamePreferences().flush();
                    Quest.getInstance().getActivity().rate();
                } catch (Exception e) {
                }
            }
        });
        addActor(buttonRate);

        //facebookButton
        buttonFacebook = new Button(ResourcesManager.getInstance().getUISkin(), "facebookButton");
        buttonFacebook.setPosition(1024 - buttonFacebook.getWidth() * 2f - buttonPadding / 3f * 2f, buttonPadding / 3f);
        buttonFacebook.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    // Opens an external web page through the platform; any exception is swallowed,
                    // so a failure does nothing visible.
                    Gdx.net.openURI("http://www.facebook.com/ExampleStudio");
                } catch (Exception e) {
                }
            }
        });
        addActor(buttonFacebook);

        //music toggle
        final CheckBox sound = new CheckBox("", ResourcesManager.getInstance().getUISkin(), "sound");
        sound.setPosition(1024 - sound.getWidth() - buttonPadding / 3f, buttonPadding / 3f);
        // The box starts checked unless the sound volume is exactly 0. Music volume is not
        // consulted.
        if (AudioManager.getInstance().getSoundVolume().equals(0f))
            sound.setChecked(false);
        else
            sound.setChecked(true);
        sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The checkbox's own toggle listener was registered at construction, before this
                // one, so isChecked already holds the new state here. Checked sets both sound and
                // music volume to 1, unchecked sets both to 0.
                if (sound.isChecked()) {
                    AudioManager.getInstance().setSoundVolume(1f);
                    AudioManager.getInstance().setMusicVolume(1f);
                } else {
                    AudioManager.getInstance().setSoundVolume(0f);
                    AudioManager.getInstance().setMusicVolume(0f);
                }
            }
        });
        addActor(sound);

        //language
        language = new LanguageButton(ResourcesManager.getInstance().getAtlas().findRegion("language/en"));
        language.setPosition(1024 - language.getWidth() - buttonPadding / 3f, 614 - language.getHeight() - buttonPadding / 3f);
        // Applies the stored language code, defaulting to "EN". A code outside the five handled
        // ones changes nothing and keeps whatever language is already loaded.
        String currentLanguage = Quest.getInstance().getGamePreferences().getString("language", "EN");
        if (currentLanguage.equals("EN")) {
            LanguageManager.getInstance().changeLanguage("levels/language/en.json");
        } else if (currentLanguage.equals("RU")) {
            LanguageManager.getInstance().changeLanguage("levels/language/ru.json");
        } else if (currentLanguage.equals("FR")) {
            LanguageManager.getInstance().changeLanguage("levels/language/fr.json");
        } else if (currentLanguage.equals("ES")) {
            LanguageManager.getInstance().changeLanguage("levels/language/es.json");
        } else if (currentLanguage.equals("DE")) {
            LanguageManager.getInstance().changeLanguage("levels/language/de.json");
        }
        // Runs after the language is applied so the text buttons update under the new translation.
        // updateVisible needs the language field already assigned, which is why it follows the
        // constructor call.
        buttonUpdate();
        language.updateVisible();
        language.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                String currentLanguage = Quest.getInstance().getGamePreferences().getString("language", "EN");
                // Cycles EN to RU to FR to ES to DE and back to EN, based on the stored code. The
                // last test is a separate if, but at most one branch can match the single code.
                if (currentLanguage.equals("EN"))
                    LanguageManager.getInstance().changeLanguage("levels/language/ru.json");
                else if (currentLanguage.equals("RU"))
                    LanguageManager.getInstance().changeLanguage("levels/language/fr.json");
                else if (currentLanguage.equals("FR"))
                    LanguageManager.getInstance().changeLanguage("levels/language/es.json");
                else if (currentLanguage.equals("ES"))
                    LanguageManager.getInstance().changeLanguage("levels/language/de.json");
                if (currentLanguage.equals("DE"))
                    LanguageManager.getInstance().changeLanguage("levels/language/en.json");
                buttonUpdate();
                language.updateVisible();
            }
        });
        addActor(language);

        // The dialog texts are fetched once here, in whatever language is active at construction.
        // Later language clicks on this screen do not rebuild them.
        exitGameDialog = new Dialog("", ResourcesManager.getInstance().getUISkin()) {
            @Override
            protected void result(Object object) {
                if (object instanceof Boolean && ((Boolean) object).equals(true)) {
                    Gdx.app.exit();
                }
            }
        }.button(LanguageManager.getInstance().getTranslationById("YES"), true).button(LanguageManager.getInstance().getTranslationById("NO"), false);
        exitGameDialog.setMovable(false);
        exitGameDialog.text(LanguageManager.getInstance().getTranslationById("are_you_sure_want_to_exit"));
        exitGameDialog.pad(40);

        // Unlike the exit dialog, both buttons act. RATE_US (true) stores isRated, flushes it and
        // calls rate() when an activity exists. cancel (false) exits the app.
        rateGameDialog = new Dialog("", ResourcesManager.getInstance().getUISkin()) {
            @Override
            protected void result(Object object) {
                if (object instanceof Boolean) {
                    if (((Boolean) object).equals(true)) {
                        Quest.getInstance().getGamePreferences().putBoolean("isRated", true);
                        Quest.getInstance().getGamePreferences().flush();
                        if (Quest.getInstance().getActivity() != null)
                            Quest.getInstance().getActivity().rate();

                    } else {
                        Gdx.app.exit();
                    }
                }
            }
        }.button(LanguageManager.getInstance().getTranslationById("RATE_US"), true).button(LanguageManager.getInstance().getTranslationById("cancel"), false);
        rateGameDialog.setMovable(false);
        rateGameDialog.pad(40);
        rateGameDialog.text(LanguageManager.getInstance().getTranslationById("want_more_levels"));

        // Routes input to this stage so the buttons, checkbox and dialogs receive clicks.
        Gdx.input.setInputProcessor(this);
        Quest.getInstance().activity.showAds(false);
        // On Android the online flag comes from the activity. Every other platform is simply
        // treated as online.
        if (Configuration.currentPlatform == Configuration.PlatformType.ANDROID)
            Quest.getInstance().isOnline = Quest.getInstance().getActivity().isOnline();
        else
            Quest.getInstance().isOnline = true;


    }

    @Override
    public void show() {
        // Reloads the menu resources and re-reads the online flag each time the screen is shown,
        // then saves the current adsFree flag to the preferences and flushes it.
        ResourcesManager.getInstance().loadMainMenuResources();
        Quest.getInstance().isOnline = Quest.getInstance().getActivity().isOnline();
        Quest.getInstance().getGamePreferences().putBoolean("adsFree", (Quest.getInstance().adsFree));
        Quest.getInstance().getGamePreferences().flush();
    }

    /**
     * Gives anonymous listeners and dialogs a way to reach the screen, where this would refer to
     * the listener itself.
     */
    public MainMenuScreen self() {
        return this;
    }

    @Override
    public void hide() {
        startButton.remove();
    }

    @Override
    public void onBackPressed() {
        // Users without the stored isRated flag get the rating dialog instead of the exit prompt.
        // Its cancel button also exits.
        if (Quest.getInstance().getGamePreferences().getBoolean("isRated", false))
            exitGameDialog.show(this);
        else
            rateGameDialog.show(this);
    }

    /**
     * Refreshes the three text buttons; called after each language change.
     */
    public void buttonUpdate() {
        continueButton.update();
        startButton.update();
        helpButton.update();
    }

    @Override
    public void render(float delta) {
        // The visibility check repeats every frame, so the purchase button hides as soon as
        // adsFree becomes true while the menu is open.
        if (buttonPurchase != null) {
            if (!Quest.getInstance().adsFree) {
                buttonPurchase.setVisible(true);
            } else {
                buttonPurchase.setVisible(false);
            }
        }
        // scroll the two fog images and wrap each one behind the other
        if (imgTuman != null && imgTuman2 != null) {
            // Each image moves left by speed. Once one reaches x -1024, it is placed 1024 to the
            // right of the other, minus speed. Example: after 2048 frames imgTuman is at -1024 and
            // imgTuman2 at 0. On the next frame imgTuman goes to 0 + 1024 - 0.5 = 1023.5 and
            // imgTuman2 to -0.5, keeping the 1024 gap. imgTuman is updated first, so imgTuman2's
            // wrap uses its already moved x.
            if (imgTuman.getX() <= (-1024))
                imgTuman.setX((imgTuman2.getX() + 1024) - speed);
            else
                imgTuman.setX(imgTuman.getX() - speed);
            if (imgTuman2.getX() <= (-1024))
                imgTuman2.setX((imgTuman.getX() + 1024) - speed);
            else
                imgTuman2.setX(imgTuman2.getX() - speed);
        }

        // Called last, so the stage draws with this frame's positions and visibility.
        super.render(delta);
    }


    /**
     * An Image whose base drawable stays the region given at construction. The current language
     * region is kept in a separate field and drawn over it.
     */
    class LanguageButton extends Image {

        TextureRegion textureRegion;

        LanguageButton(TextureRegion textureRegion) {
            super(textureRegion);
            this.textureRegion = textureRegion;
        }

        /**
         * The region it picks is the language a click would switch to, one step ahead in the
         * cycle. It writes through the screen's language field rather than this.
         */
        public void updateVisible() {
            String currentLanguage = Quest.getInstance().getGamePreferences().getString("language", "EN");
            if (currentLanguage.equals("EN"))
                language.setTextureRegion(ResourcesManager.getInstance().getAtlas().findRegion("language/ru"));
            else if (currentLanguage.equals("RU"))
                language.setTextureRegion(ResourcesManager.getInstance().getAtlas().findRegion("language/fr"));
            else if (currentLanguage.equals("FR"))
                language.setTextureRegion(ResourcesManager.getInstance().getAtlas().findRegion("language/es"));
            else if (currentLanguage.equals("ES"))
                language.setTextureRegion(ResourcesManager.getInstance().getAtlas().findRegion("language/de"));
            else if (currentLanguage.equals("DE"))
                language.setTextureRegion(ResourcesManager.getInstance().getAtlas().findRegion("language/en"));
        }

        /**
         * Changes only the field drawn by draw; the Image's own drawable is untouched.
         */
        public void setTextureRegion(TextureRegion textureRegion) {
            this.textureRegion = textureRegion;
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // Drawn after super.draw, at the actor's position with the region's own size. Scale,
            // rotation and parent alpha do not apply to this overlay.
            batch.draw(textureRegion, this.getX(), this.getY());
        }
    }
}
