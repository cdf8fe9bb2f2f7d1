/*
 * Builds province, city and area lists from JSON stored through PreferenceUtils and caches them in
 * static lists on first use. Each loader parses the stored text as a BaseResponse, treats the
 * first dataset entry's entity as a list of string maps, and copies fixed keys into Province, City
 * or Area objects. Cities and areas keep a fatherId, so getCitiesOf and getAreasOf walk down the
 * hierarchy by filtering on the parent id, while the find methods return a single item by id.
 */
package com.melrono.taojinzi.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.BaseResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RegionRepository {
	/**
	 * Public mutable caches shared by all callers. An empty list means "not loaded", so each
	 * getter tries parsing again on every call until it gets at least one item.
	 */
	public static List<Province> provinces = new ArrayList<Province>();
	public static List<City> cities = new ArrayList<City>();
	public static List<Area> areas = new ArrayList<Area>();

	public static List<Province> getProvinces(){
		if(provinces.size() == 0){
			try{
				String json = PreferenceUtils.getInstance().getProvinceInfo();
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				// When nothing has been stored the text is "", Gson returns null for it, and the
				// method falls through to return the still-empty cache.
				BaseResponse result = gson.fromJson(json, BaseResponse.class);
				
				if (result != null){
					if(result.getDataset() != null && result.getDataset().size() > 0){
						// The cast through a raw List goes unchecked, so nothing is verified until
						// the loop reads an element; a non-map element throws ClassCastException
						// there, which the catch below turns into an empty result.
						List<Map<String, String>> lstProvinceMap = (List<Map<String, String>>) (List) ((BaseEntity) result.getDataset().get(0)).getEntity();
						Province province;
						for (Map<String, String> p : lstProvinceMap) {
							province = new Province();
							province.id = p.get("province_id");
							province.name = p.get("province");
							// Items go straight into the shared cache, so later calls return them
							// without parsing again.
							provinces.add(province);
						}						
					}
				}
			}catch(Exception e){
				// Any failure hands the caller a new empty list rather than the cache.
				return new ArrayList<Province>();
			}
		}
		return provinces;
	}
	
	/**
	 * Linear search through getProvinces, which may trigger loading first; returns null when no
	 * province has the given id, including when loading produces nothing.
	 */
	public static Province findProvince(String id){
		List<Province> list = RegionRepository.getProvinces();

		for(int i=0;i<list.size();i++){
			Province p = list.get(i);
			if(p.id.equals(id)){
				return p;
			}
		}

		return null;
	}
	
	/**
	 * Follows the same steps as getProvinces but reads the keys city_id, city and father.
	 */
	public static List<City> getCities(){
		if(cities.size() == 0){
			try{
				String json = PreferenceUtils.getInstance().getCityInfo();
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				BaseResponse result = gson.fromJson(json, BaseResponse.class);
				
				if (result != null){
					if(result.getDataset() != null && result.getDataset().size() > 0){
						List<Map<String, String>> lstCityMap = (List<Map<String, String>>) (List) ((BaseEntity) result.getDataset().get(0)).getEntity();
						City city;
						for (Map<String, String> c : lstCityMap) {
							city = new City();
							city.id = c.get("city_id");
							city.name = c.get("city");
							city.fatherId = c.get("father");
							cities.add(city);
						}						
					}
				}
			}catch(Exception e){
				return new ArrayList<City>();
			}
		}
		return cities;
	}

	/**
	 * Returns a new list, in cache order, of the cities whose fatherId equals provinceId, and an
	 * empty list when none match; for example, with cities A (father "1"), B (father "2") and C
	 * (father "1"), provinceId "1" gives [A, C].
	 */
	public static List<City> getCitiesOf(String provinceId){
		List<City> result = new ArrayList<City>();
		List<City> list = RegionRepository.getCities();

		if(list != null){
			for(int i=0;i<list.size();i++){
				City c = list.get(i);
				if(c.fatherId.equals(provinceId)){
					result.add(c);
				}
			}
		}

		return result;
	}
	
	/**
	 * Returns the first city whose id equals cityId, or null if there is none.
	 */
	public static City findCity(String cityId){
		List<City> list = RegionRepository.getCities();

		if(list != null){
			for(int i=0;i<list.size();i++){
				City c = list.get(i);
				if(c.id.equals(cityId)){
					return c;
				}
			}
		}

		return null;
	}
	
	/**
	 * Follows the same steps as getProvinces but reads the keys area_id, area and father.
	 */
	public static List<Area> getAreas(){
		if(areas.size() == 0){
			try{
				String json = PreferenceUtils.getInstance().getAreaInfo();
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				BaseResponse result = gson.fromJson(json, BaseResponse.class);
				
				if (result != null){
					if(result.getDataset() != null && result.getDataset().size() > 0){
						List<Map<String, String>> lstAreaMap = (List<Map<String, String>>) (List) ((BaseEntity) result.getDataset().get(0)).getEntity();
						Area area;
						for (Map<String, String> a : lstAreaMap) {
							area = new Area();
							area.id = a.get("area_id");
							area.name = a.get("area");
							area.fatherId = a.get("father");
							areas.add(area);
						}						
					}
				}
			}catch(Exception e){
				return new ArrayList<Area>();
			}
		}
		
		return areas;
	}
	
	/**
	 * Returns the first area whose id equals areaId, or null if there is none.
	 */
	public static Area findArea(String areaId){
		List<Area> list = RegionRepository.getAreas();

		if(list != null){
			for(int i=0;i<list.size();i++){
				Area a = list.get(i);
				if(a.id.equals(areaId)){
					return a;
				}
			}
		}

		return null;
	}
	
	/**
	 * Applies the same filter one level down: areas whose fatherId equals cityId, returned in a
	 * new list that may be empty.
	 */
	public static List<Area> getAreasOf(String cityId){
		List<Area> result = new ArrayList<Area>();
		List<Area> list = RegionRepository.getAreas();

		if(list != null){
			for(int i=0;i<list.size();i++){
				Area a = list.get(i);
				if(a.fatherId.equals(cityId)){
					result.add(a);
				}
			}
		}

		return result;
	}
	
	/**
	 * toString returns the name, so a list of these objects shows names wherever toString is used,
	 * such as an ArrayAdapter.
	 */
	public static class Province {
		public String id;
		public String name;

		public String toString() {
			return this.name;
		}
	}

	public static class City {
		public String id;
		public String name;
		public String fatherId;

		public String toString() {
			return this.name;
		}
	}
	
	public static class Area {
		public String id;
		public String name;
		public String fatherId;

		public String toString() {
			return this.name;
		}
	}
}
