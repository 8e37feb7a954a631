package de.brivitra.tools.logviewer.preloader;

import javafx.application.Preloader;

/**
 * The application notification that hides the splash screen if sent to LogViewerSplashScreenLoader.
 */
public class LogViewerHidePreloaderNotification implements Preloader.PreloaderNotification {}
