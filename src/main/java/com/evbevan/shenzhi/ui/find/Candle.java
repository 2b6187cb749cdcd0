/*
 * Draws a candle scene with libGDX: a background, a candle sprite, a flame particle effect steered
 * by the accelerometer, and a back button on a Stage. create loads the assets and keeps only the
 * emitter at index in the effect, sized from the screen width. render redraws everything each
 * frame and rewrites that emitter's wind and life from the current tilt. The button posts -1 to
 * CandleActivity.exitHandler, and dispose frees what create allocated.
 */
package com.evbevan.shenzhi.ui.find;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;

public class Candle implements ApplicationListener {
    Texture background;

    SpriteBatch batch;

    ParticleEffect effect;

    /**
     * Copy of every emitter loaded from the particle file; only the one at index is left in effect
     * and tuned each frame.
     */
    Array<ParticleEmitter> emitters;

    Stage stage;

    /**
     * Two-point curve used as both the timeline and the scaling of the wind, so wind grows from 0
     * at a particle's birth to the full value at its end.
     */
    float[] fa = {0, 1};

    Sprite region;

    TextureAtlas atlas;

    TextureAtlas buttonAtlas;

    Sprite buttonDown;

    Sprite buttonUp;

    ImageButton button;

    int index = 0;

    /**
     * Set to the screen width in create; render subtracts from it according to tilt to get the
     * flame's life.
     */
    float fireLife = 0;

    @Override
    public void render() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Gdx.gl.glClearColor(0, 0, 0, 0);
        batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        batch.begin();

        batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        region.draw(batch);
        batch.end();
        batch.begin();

        // 是否有一定坡度
        if ((Gdx.input.getAccelerometerX() > -10) && (Gdx.input
                .getAccelerometerX() < 10)) {
            // Wind follows sideways tilt: an X reading of 2 gives a wind high of 2 * 150 = 300.
            // Readings at or beyond ±10 leave the last wind setting in place.
            emitters.get(index).getWind().setActive(true);
            emitters.get(index)
                    .getWind()
                    .setHigh(Gdx.input.getAccelerometerX() * 150);
            emitters.get(index).getWind().setRelative(false);
            emitters.get(index).getWind().setScaling(fa);
            emitters.get(index).getWind().setTimeline(fa);
        }

        //调节火的大小
        if ((Gdx.input.getAccelerometerY() > 0)
                && (Gdx.input.getAccelerometerY() < 10)) {
            emitters.get(index).getLife().setActive(true);
            // Life shrinks as Y falls: with fireLife 1080, Y of 9 gives 1080 - 1 * 30 = 1050 and Y
            // of 1 gives 1080 - 270 = 810. Y outside (0, 10) keeps the previous life.
            emitters.get(index).getLife().setHigh(fireLife - (10 - Gdx.input.getAccelerometerY()) * 30);
        }


        effect.draw(batch, Gdx.graphics.getDeltaTime());
        batch.end();
        // The stage draws last, so the back button sits above the candle and the flame.
        stage.act();
        stage.draw();
    }

    /**
     * Maps a size from a 480-wide design to the screen: 253 on a 1080-wide screen becomes 253 /
     * 480 * 1080 = 569.25.
     */
    private float scaleWidthSize(float realSize) {
        float baseWidth = 480f;

        return (realSize / baseWidth) * Gdx.graphics.getWidth();
    }

    private float scaleHeightSize(float realSize) {
        float baseHeight = 800f;
        return (realSize / baseHeight) * Gdx.graphics.getHeight();
    }

    private float scale720WidthSize(float realSize) {
        float baseWidth = 720f;

        return (realSize / baseWidth) * Gdx.graphics.getWidth();
    }

    /**
     * The 720 x 1280 helpers size only the back button: 120 becomes 180 x 180 on a 1080 x 1920
     * screen.
     */
    private float scale1280HeightSize(float realSize) {
        float baseHeight = 1280f;
        return (realSize / baseHeight) * Gdx.graphics.getHeight();
    }

    @Override
    public void create() {
        stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        batch = new SpriteBatch();
        effect = new ParticleEffect();
        background = new Texture(Gdx.files.internal("data/candle_bg.png"));
        effect.load(Gdx.files.internal("data/my.p"),
                Gdx.files.internal("data/"));
        // The flame is centred horizontally at 340 / 800 of the screen height, just below the top
        // of the candle sprite, which reaches 400 / 800.
        effect.setPosition(Gdx.graphics.getWidth() / 2, scaleHeightSize(340));
        emitters = new Array<ParticleEmitter>(effect.getEmitters());
        // The copy is taken before clearing, so the other emitters stay reachable in emitters
        // while only the one at index is drawn.
        effect.getEmitters().clear();
        effect.getEmitters().add(emitters.get(index));
        fireLife = Gdx.graphics.getWidth();
        emitters.get(index).getLife().setHigh(fireLife);
        // Scale is also tied to width: a 1080-wide screen gives a life of 1080 and a scale of 240.
        emitters.get(index).getScale().setHigh(fireLife / 4.5f);

        atlas = new TextureAtlas(Gdx.files.internal("data/pack_candle"));
        region = atlas.createSprite("candle");
        region.setPosition((Gdx.graphics.getWidth() - scaleWidthSize(253)) / 2, 0);
        region.setSize(scaleWidthSize(253), scaleHeightSize(400));

        //返回按钮
        buttonAtlas = new TextureAtlas(Gdx.files.internal("data/pack_button"));
        buttonUp = buttonAtlas.createSprite("backup");
        SpriteDrawable upDraw = new SpriteDrawable(new Sprite(buttonUp));
        buttonDown = buttonAtlas.createSprite("backdown");
        SpriteDrawable downDraw = new SpriteDrawable(new Sprite(buttonDown));
        button = new ImageButton(upDraw, downDraw);
        button.setSize(scale720WidthSize(120), scale1280HeightSize(120));
        // libGDX measures y from the bottom, so this pins the button to the top-left corner.
        button.setPosition(0, Gdx.graphics.getHeight() - button.getHeight());
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    // Posting through the handler moves the finish call off the render thread to
                    // the thread that created the handler. If exitHandler is still null, the
                    // exception is caught and the click does nothing.
                    CandleActivity.exitHandler.sendEmptyMessage(-1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        //设置互动监听
        stage.addActor(button);
        // Without this the stage receives no touches and the button cannot be clicked.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void dispose() {
        // Sprites made from the atlases share their textures, so disposing the atlases frees those
        // images too.
        batch.dispose();
        stage.dispose();
        background.dispose();
        atlas.dispose();
        buttonAtlas.dispose();
        effect.dispose();
    }
}
