package blob.apidoc;

import blob.apr.Route;
import blob.apr.Router;
import blob.aps.ParamBinder;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.config.ConfigMapper;
import blob.router.Param;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.BooleanSchema;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.NumberSchema;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.parameters.PathParameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Describes a router's routes as an OpenAPI document: each route whose handler method carries a
 * route annotation becomes an operation, with its path parameters, its body and its reply type
 * described from their fields by reflection. The document is written as JSON.
 */
public abstract class SpecGenerator {
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{[^}]*?:\\s+([^}]+)}");
	/**
	 * Bookkeeping fields of the swagger model classes that are no part of an OpenAPI document.
	 */
	private static final List<String> INTERNAL_FIELDS = List.of("exampleSetFlag", "specVersion", "types");
	private static final List<String> NAMED_MAPS = List.of("paths", "schemas", "properties", "content", "responses");

	private Components components;
	/**
	 * The name each described class has in the components: its simple name, or its full name where
	 * another class took the simple name first.
	 */
	private Map<Class<?>, String> names;

	/**
	 * Sets what the routes do not tell, such as the info block and the servers.
	 */
	public abstract void customize(OpenAPI spec);

	public final String generate(Router router) throws SpecException {
		var spec = new OpenAPI();
		components = new Components();
		names = new HashMap<>();
		var paths = new Paths();
		for (Route route : router.routes) {
			if (route.invoker == null || route.invoker.setMethod == null) {
				continue;
			}
			var method = route.invoker.setMethod;
			var info = method.getAnnotation(blob.router.Route.class);
			if (info == null) {
				continue;
			}
			var operation = new Operation().operationId(method.getName()).summary(info.path());
			if (!info.description().isEmpty()) {
				operation.description(info.description());
			}
			if (method.isAnnotationPresent(Deprecated.class)) {
				operation.deprecated(true);
			}
			for (var parameter : method.getParameters()) {
				var param = parameter.getAnnotation(Param.class);
				if (param != null) {
					operation.addParametersItem(new PathParameter().name(param.value()).schema(schemaOf(parameter.getType(), parameter.getParameterizedType())));
				}
			}
			if (route.handler instanceof ParamBinder && ((ParamBinder) route.handler).payloadType != null) {
				var payload = ((ParamBinder) route.handler).payloadType;
				operation.requestBody(new RequestBody().required(true).content(jsonContent(schemaOf(payload, payload))));
			}
			var reply = new io.swagger.v3.oas.models.responses.ApiResponse().description("OK");
			if (info.type() != Object.class) {
				reply.content(jsonContent(schemaOf(info.type(), info.type())));
			}
			operation.responses(new ApiResponses().addApiResponse("200", reply));

			var path = PLACEHOLDER.matcher(route.path).replaceAll("{$1}");
			var item = paths.get(path);
			if (item == null) {
				item = new PathItem();
				paths.addPathItem(path, item);
			}
			item.operation(PathItem.HttpMethod.valueOf(route.method), operation);
		}
		spec.paths(paths);
		spec.components(components);
		customize(spec);
		try {
			var document = ConfigMapper.toContext(spec, true);
			dropInternalFields(document);
			return new ConfigFileWriter().write(document);
		}
		catch (RuntimeException e) {
			throw new SpecException("Could not write the API description: " + e.getMessage(), e);
		}
	}

	/**
	 * Maps keyed by names (paths, schemas, properties...) keep every key; their values are
	 * cleaned.
	 */
	private static void dropInternalFields(Object node) {
		if (node instanceof ApplicationContext) {
			dropInternalFields((ApplicationContext) node, false);
		}
		else if (node instanceof ConfigList) {
			for (Object item : ((ConfigList) node).items) {
				dropInternalFields(item);
			}
		}
	}

	private static void dropInternalFields(ApplicationContext context, boolean keyedByName) {
		if (!keyedByName) {
			context.entries.keySet().removeAll(INTERNAL_FIELDS);
		}
		for (var entry : context.entries.entrySet()) {
			var named = NAMED_MAPS.contains(entry.getKey()) && !keyedByName;
			for (Object item : entry.getValue().items) {
				if (item instanceof ApplicationContext) {
					dropInternalFields((ApplicationContext) item, named);
				}
				else {
					dropInternalFields(item);
				}
			}
		}
	}

	private static Content jsonContent(Schema<?> schema) {
		return new Content().addMediaType("application/json", new MediaType().schema(schema));
	}

	/**
	 * Plain types are described in place; any other class is described once under its simple name
	 * in the components and referred to.
	 */
	private Schema<?> schemaOf(Class<?> type, Type generic) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
			return new IntegerSchema();
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return new NumberSchema();
		}
		if (type == boolean.class || type == Boolean.class) {
			return new BooleanSchema();
		}
		if (type == String.class || type == char.class || type == Character.class) {
			return new StringSchema();
		}
		if (type.isEnum()) {
			var schema = new StringSchema();
			for (Object constant : type.getEnumConstants()) {
				schema.addEnumItem(((Enum<?>) constant).name());
			}
			return schema;
		}
		if (type.isArray()) {
			return new ArraySchema().items(schemaOf(type.getComponentType(), type.getComponentType()));
		}
		if (Collection.class.isAssignableFrom(type)) {
			var item = typeArgument(generic, 0);
			return new ArraySchema().items(item != null ? schemaOf(item, ((ParameterizedType) generic).getActualTypeArguments()[0]) : new ObjectSchema());
		}
		if (Map.class.isAssignableFrom(type)) {
			var value = typeArgument(generic, 1);
			return new ObjectSchema().additionalProperties(value != null ? schemaOf(value, ((ParameterizedType) generic).getActualTypeArguments()[1]) : new ObjectSchema());
		}
		if (type == Object.class) {
			// Any value: a number, text, a flag, a list or an object.
			return new Schema<>();
		}
		if (type == ApplicationContext.class || type.getName().startsWith("java.")) {
			return new ObjectSchema();
		}
		var name = names.computeIfAbsent(type, t -> names.containsValue(t.getSimpleName()) ? t.getName().replace('$', '.') : t.getSimpleName());
		if (components.getSchemas() == null || !components.getSchemas().containsKey(name)) {
			var schema = new ObjectSchema();
			components.addSchemas(name, schema);
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					var modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
						continue;
					}
					var key = field.getAnnotation(blob.router.Route.Key.class);
					schema.addProperty(key != null ? key.name() : field.getName(), schemaOf(field.getType(), field.getGenericType()));
				}
			}
		}
		return new Schema<>().$ref(Components.COMPONENTS_SCHEMAS_REF + name);
	}

	private static Class<?> typeArgument(Type generic, int index) {
		if (generic instanceof ParameterizedType) {
			var args = ((ParameterizedType) generic).getActualTypeArguments();
			if (index < args.length) {
				var arg = args[index];
				if (arg instanceof Class) {
					return (Class<?>) arg;
				}
				if (arg instanceof ParameterizedType) {
					return (Class<?>) ((ParameterizedType) arg).getRawType();
				}
			}
		}
		return null;
	}
}
