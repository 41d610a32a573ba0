/*
 * Empty marker interface shared by the view callback contracts.
 */
package io.eldadex.flowsdk.views.base

interface BaseView
