/*
 * Answers channel calls by the kind chosen at construction, unpacking a list argument and sending
 * one reply through the responder once that argument has been unpacked. Kinds 0, 1 and 2 register
 * a batch under a numeric id with the service's recorder. Any other kind asks a batch to select
 * from a list of outputs. Successful replies are built by Results.wrap, and each caught failure
 * becomes a three-element list.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public final class ResultHandler implements ChannelHandler
{
	/**
	 * Fixed per instance; 0, 1 and 2 select the register paths and every other value selects the
	 * output path.
	 */
	public final byte kind;
	public final Service service;

	public ResultHandler(Service service, byte kind)
	{
		this.kind = kind;
		this.service = service;
	}

	@Override
	public final void handle(Object param, Responder responder)
	{
		switch (kind)
		{
		case 0:
		{
			// Argument unpacking stays outside the try, so a null list, a missing element or a
			// non-Long id throws out of handle with no reply sent.
			param.getClass();
			List args = (List)(param);
			Object idValue = args.get(0);
			idValue.getClass();
			long id = ((Long)(idValue)).longValue();
			Mode mode = (Mode)(args.get(1));
			Extra extra = (Extra)(args.get(2));
			List result;
			try
			{
				Recorder recorder = service.registrar.recorder;
				Builder builder = new Builder();
				LinkedHashSet items = builder.items;
				// A null mode, or an ordinal above 3, leaves setMode uncalled on the new builder.
				if (mode != null)
				{
					// mode ordinals 0..3 map to the builder values 0, 1, 2 and -1
					switch (mode.ordinal())
					{
					case 0:
						builder.setMode(0);
						break;
					case 1:
						builder.setMode(1);
						break;
					case 2:
						builder.setMode(2);
						break;
					case 3:
						builder.setMode(-1);
						break;
					}
				}
				if (extra != null)
				{
					// Without an extra, no item is added to the set here.
					items.add(new Item(extra));
				}
				recorder.register(id, new Batch(items));
				result = Results.wrap(null);
			}
			catch (Throwable throwable)
			{
				// Service errors keep their own code, message and details; anything else is
				// reported as its simple class name, its toString and a text joining cause and
				// stack trace.
				if (throwable instanceof ServiceError)
				{
					result = Arrays.asList(((ServiceError)(throwable)).code, ((ServiceError)(throwable)).message, ((ServiceError)(throwable)).details);
				}
				else
				{
					result = Arrays.asList(throwable.getClass().getSimpleName(), throwable.toString(), StringUtil.concat("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable)));
				}
			}
			responder.reply(result);
			break;
		}
		case 1:
		{
			param.getClass();
			Object idValue = ((List)(param)).get(0);
			idValue.getClass();
			long id = ((Long)(idValue)).longValue();
			List result;
			try
			{
				// Same reply handling as kind 0, but registers the shared SECONDARY batch instead
				// of one built from the arguments.
				service.registrar.recorder.register(id, Batch.SECONDARY);
				result = Results.wrap(null);
			}
			catch (Throwable throwable)
			{
				if (throwable instanceof ServiceError)
				{
					result = Arrays.asList(((ServiceError)(throwable)).code, ((ServiceError)(throwable)).message, ((ServiceError)(throwable)).details);
				}
				else
				{
					result = Arrays.asList(throwable.getClass().getSimpleName(), throwable.toString(), StringUtil.concat("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable)));
				}
			}
			responder.reply(result);
			break;
		}
		case 2:
		{
			param.getClass();
			Object idValue = ((List)(param)).get(0);
			idValue.getClass();
			long id = ((Long)(idValue)).longValue();
			List result;
			try
			{
				// The PRIMARY counterpart of kind 1.
				service.registrar.recorder.register(id, Batch.PRIMARY);
				result = Results.wrap(null);
			}
			catch (Throwable throwable)
			{
				if (throwable instanceof ServiceError)
				{
					result = Arrays.asList(((ServiceError)(throwable)).code, ((ServiceError)(throwable)).message, ((ServiceError)(throwable)).details);
				}
				else
				{
					result = Arrays.asList(throwable.getClass().getSimpleName(), throwable.toString(), StringUtil.concat("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable)));
				}
			}
			responder.reply(result);
			break;
		}
		default:
		{
			param.getClass();
			List args = (List)(param);
			Object batchValue = args.get(0);
			batchValue.getClass();
			Batch batch = (Batch)(batchValue);
			Object outputsValue = args.get(1);
			outputsValue.getClass();
			List outputs = (List)(outputsValue);
			List result;
			try
			{
				// This check sits inside the try, so a null service comes back as an error reply
				// instead of escaping.
				service.getClass();
				result = Results.wrap(batch.select(outputs));
			}
			catch (Throwable throwable)
			{
				if (throwable instanceof ServiceError)
				{
					result = Arrays.asList(((ServiceError)(throwable)).code, ((ServiceError)(throwable)).message, ((ServiceError)(throwable)).details);
				}
				else
				{
					result = Arrays.asList(throwable.getClass().getSimpleName(), throwable.toString(), StringUtil.concat("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable)));
				}
			}
			responder.reply(result);
			break;
		}
		}
	}
}
