// Stand-in for Fabric Loader: Mixin's console logger, counting every error it reports as a failure.
package net.fabricmc.loader.standin;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;

class RecordingLogger extends LoggerAdapterConsole {
	RecordingLogger(String name) {
		super(name);
	}

	@Override
	public void log(Level level, String message, Object... params) {
		super.log(level, message, params);
		// Unlike Mixin's console logger, which only prints, errors and warnings about something
		// "not found" here also become failures for Agent.check.
		if (level == Level.ERROR || level == Level.FATAL || level == Level.WARN && message.contains("was not found")) {
			FormattedMessage formatted = new FormattedMessage(message, params);
			Agent.fail(new IllegalStateException("mixin: " + formatted.getMessage(), formatted.getThrowable()));
		}
	}

	@Override
	public void log(Level level, String message, Throwable t) {
		super.log(level, message, t);
		if (level == Level.ERROR || level == Level.FATAL) {
			Agent.fail(new IllegalStateException("mixin: " + message, t));
		}
	}
}
