package com.renbevia.bookie.models.app_config;

/**
 * Part of the app configuration; nothing reads its members yet.
 */
public class AppConfig {
}
