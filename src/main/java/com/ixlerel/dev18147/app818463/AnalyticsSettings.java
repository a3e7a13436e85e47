/*
 * Declares an empty, package-private final class with no members.
 */
package com.ixlerel.dev18147.app818463;

final class AnalyticsSettings {
}
