package com.melverix.khq.util;

/**
 * The quiz screen's media player keeps one of these; only the instance is used.
 */
public class SongsManager {
}
