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
		if (level == Level.ERROR || level == Level.FATAL || (level == Level.WARN && message.contains("was not found"))) {
			Throwable cause = params.length > 0 && params[params.length - 1] instanceof Throwable t ? t : null;
			Agent.fail(new IllegalStateException("mixin: " + format(message, params), cause));
		}
	}

	@Override
	public void log(Level level, String message, Throwable t) {
		super.log(level, message, t);
		if (level == Level.ERROR || level == Level.FATAL) {
			Agent.fail(new IllegalStateException("mixin: " + message, t));
		}
	}

	@Override
	public void catching(Level level, Throwable t) {
		super.catching(level, t);
		if (level == Level.ERROR || level == Level.FATAL) {
			Agent.fail(t);
		}
	}

	private static String format(String message, Object... params) {
		StringBuilder out = new StringBuilder();
		int p = 0;
		int from = 0;
		for (int at = message.indexOf("{}"); at >= 0; at = message.indexOf("{}", from)) {
			out.append(message, from, at).append(p < params.length ? params[p++] : "{}");
			from = at + 2;
		}
		return out.append(message.substring(from)).toString();
	}
}
