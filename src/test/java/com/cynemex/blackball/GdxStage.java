/*
 * Installs mocked libGDX globals in Gdx so game code runs in a plain JVM, and records what tests
 * need to inspect or drive. The constructor must run before any game object is built, because it
 * sets Gdx.graphics, input, gl, app, audio and files and starts intercepting construction of the
 * three renderer classes. close ends that interception and must be called, or later code in the
 * thread keeps receiving mocks. Tests move the finger with touch and release, then call runPosted
 * to execute what the game queued.
 */
package com.cynemex.blackball;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import org.mockito.MockedConstruction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * libGDX without its backend, for tests: no natives and no GL. The renderer's objects (SpriteBatch,
 * Texture, ShapeRenderer) are Mockito mocks, music and sounds are mocks, input is a mock that the
 * test moves, files are read from assets/ and save.bin is kept in a temporary folder. Atlases and
 * fonts are parsed for real from assets/.
 */
public class GdxStage implements AutoCloseable {

    public final Input input = mock(Input.class);
    /**
     * Runnables the game hands to Gdx.app.postRunnable collect here instead of running; runPosted
     * drains them.
     */
    public final List<Runnable> posted = new ArrayList<>();
    public final File saveDir;
    public final MockedConstruction<SpriteBatch> batches;
    public final MockedConstruction<Texture> textures;
    public final MockedConstruction<ShapeRenderer> shapes;

    public GdxStage(int width, int height) throws IOException {
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(width);
        when(Gdx.graphics.getHeight()).thenReturn(height);
        Gdx.input = input;
        Gdx.gl = mock(GL20.class);
        Gdx.app = mock(Application.class);
        // postRunnable only records the runnable, so loading work runs when the test chooses, not
        // during the call.
        doAnswer(call -> posted.add(call.getArgument(0))).when(Gdx.app).postRunnable(any());
        Gdx.audio = mock(Audio.class);
        // thenAnswer gives each newMusic or newSound call its own fresh mock, so separate tracks
        // can be verified apart.
        when(Gdx.audio.newMusic(any())).thenAnswer(call -> mock(Music.class));
        when(Gdx.audio.newSound(any())).thenAnswer(call -> mock(Sound.class));
        saveDir = java.nio.file.Files.createTempDirectory("save").toFile();
        Gdx.files = mock(com.badlogic.gdx.Files.class);
        // Internal paths resolve against assets/ relative to the working directory, so tests must
        // run from the module that holds that folder.
        when(Gdx.files.internal(anyString())).thenAnswer(call -> new FileHandle(new File("assets", call.getArgument(0))));
        // Local files land in a fresh temporary folder for each stage, so a save written by one
        // test is never read by another.
        when(Gdx.files.local(anyString())).thenAnswer(call -> new FileHandle(new File(saveDir, call.getArgument(0))));
        // Until close, every SpriteBatch, Texture and ShapeRenderer built on this thread is a
        // mock, so no GL call is made.
        batches = mockConstruction(SpriteBatch.class);
        textures = mockConstruction(Texture.class);
        shapes = mockConstruction(ShapeRenderer.class);
    }

    /** Puts finger 0 down at (x, y), in touch coordinates (y from the top). */
    public void touch(int x, int y) {
        when(input.isTouched(0)).thenReturn(true);
        when(input.getX(0)).thenReturn(x);
        when(input.getY(0)).thenReturn(y);
    }

    public void release() {
        // Only isTouched changes; the last x and y stay stubbed.
        when(input.isTouched(0)).thenReturn(false);
    }

    /** Runs what the game posted with Gdx.app.postRunnable, as the render thread would. */
    public void runPosted() {
        // Copies and clears the list first, so a runnable that posts another adds it to the
        // emptied list for the next call, and the list is not modified while it is walked.
        List<Runnable> now = new ArrayList<>(posted);
        posted.clear();
        now.forEach(Runnable::run);
    }

    @Override
    public void close() {
        batches.close();
        textures.close();
        shapes.close();
    }
}
