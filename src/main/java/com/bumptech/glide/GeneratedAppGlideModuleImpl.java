/*
 * Glide builder that sends every setup step to one IQOOGlideModule instance: builder options,
 * registered components and whether manifest modules are parsed all come from it.
 */
package com.bumptech.glide;

import android.content.Context;

import com.leaf.glide_loader.IQOOGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's one AppGlideModule: Glide looks this
 * class up by name at its first use and hands its options and components on to IQOOGlideModule.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final IQOOGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        // The Context argument is not used; the one module built here serves all three delegated
        // calls.
        appGlideModule = new IQOOGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No manifest-declared module class is excluded, so when manifest parsing is enabled,
        // Glide keeps every one it finds.
        return Collections.emptySet();
    }
}
